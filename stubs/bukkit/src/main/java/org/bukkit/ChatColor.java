// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, written as the section sign and a code.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    RED('c'), BOLD('l'), DARK_GRAY('8'), YELLOW('e');

    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(final char alternate, final String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(alternate)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
