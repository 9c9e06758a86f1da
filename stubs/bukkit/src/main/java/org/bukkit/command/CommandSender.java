// Stand-in for Bukkit's CommandSender; as itself it is the server's console, which has every permission.
package org.bukkit.command;

public class CommandSender {
    private final String name;

    public CommandSender(final String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public boolean hasPermission(final String permission) { return true; }

    public void sendMessage(final String message) {
        System.out.println("[" + name + "] " + message);
    }
}
