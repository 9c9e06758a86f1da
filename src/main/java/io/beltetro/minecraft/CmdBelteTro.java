/*
 * Handles /beltetro for senders with beltetro.admin: link stores the given API key in the config
 * and saves it, and connect and disconnect call the matching static methods on the plugin class.
 */
package io.beltetro.minecraft;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdBelteTro implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!sender.hasPermission("beltetro.admin")) {
            sender.sendMessage(BelteTro.prefix + ChatColor.RED + "You dont have permission to do that");
            // Returning false also makes Bukkit show the command's usage text after this message.
            return false;
        }

        if(args.length == 0) {
            sender.sendMessage(BelteTro.prefix + ChatColor.RED + "Usage: /beltetro [link | connect | disconnect]");
            return false;
        }

        final String sub = args[0];

        if(sub.equalsIgnoreCase("link")) {

            if(args.length < 2) {
                sender.sendMessage(BelteTro.prefix + ChatColor.RED + "Usage: /beltetro link [API Key]");
                return false;
            }
            
            final String key = args[1];
            // The saved key is only read by the next createConnection, so a hub that is already
            // running keeps the old key until connect is used.
            BelteTro.instance.getConfig().set("API_KEY", key);
            BelteTro.instance.saveConfig();
            sender.sendMessage(BelteTro.prefix + "API Key Updated");

        } else if(sub.equalsIgnoreCase("connect")) {

            BelteTro.connect();
            sender.sendMessage(BelteTro.prefix + "Connecting to Network...");
            
        } else if(sub.equalsIgnoreCase("disconnect")) {

            BelteTro.disconnect();
            sender.sendMessage(BelteTro.prefix + "Disconnecting from Network...");

        }

        // An unknown subcommand falls through to here and returns true without any message.
        return true;
    }
}
