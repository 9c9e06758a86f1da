// Stand-in for Bukkit's static API: each call goes to the one running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * Each new Server overwrites it; Bukkit's setServer throws once one is set.
     */
    static Server server;

    public static Server getServer() { return server; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(final String name) { return server.getPlayer(name); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static void broadcastMessage(final String message) { server.broadcastMessage(message); }
}
