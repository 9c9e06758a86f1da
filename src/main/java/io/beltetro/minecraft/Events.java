/*
 * Reports player joins and quits to the hub as PlayerJoin and PlayerQuit messages carrying the
 * UUID string and name, and on join tells admins when the update check found a newer plugin
 * version.
 */
package io.beltetro.minecraft;

import io.beltetro.minecraft.packets.PacketPlayerJoinQuit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {
  
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Skipped while not connected; joins and quits during an outage are never sent later.
        if(BelteTro.isConnected()) {
            final PacketPlayerJoinQuit packet = new PacketPlayerJoinQuit();
            packet.uuid = player.getUniqueId().toString();
            packet.username = player.getName();
            BelteTro.hub.send("PlayerJoin", packet);
        }        

        // isUpdateAvailable is set by the async check scheduled in onEnable, so an admin who joins
        // before that check finishes gets no notice.
        if(player.hasPermission("beltetro.admin") && BelteTro.isUpdateAvailable) {
            player.sendMessage(BelteTro.prefix + "You are " + (BelteTro.latestVersion - BelteTro.currentVersion) + " version(s) behind. Please update or some features may not work as expected");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        if(BelteTro.isConnected()) {
            final PacketPlayerJoinQuit packet = new PacketPlayerJoinQuit();
            packet.uuid = player.getUniqueId().toString();
            packet.username = player.getName();
            BelteTro.hub.send("PlayerQuit", packet);
        }        
    }
}
