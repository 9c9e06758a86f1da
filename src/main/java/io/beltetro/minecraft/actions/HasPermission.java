/*
 * Answers whether an online player holds a named permission, replying on HasPermission with the
 * request id. The answer starts as false, so a missing or empty name or permission, or a player
 * who is not online, returns false instead of an error.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.packets.PacketHasPermission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class HasPermission implements Runnable {
  
    private PacketHasPermission packet;

    public HasPermission(final PacketHasPermission packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {
            final PacketHasPermission response = new PacketHasPermission();
            response.id = packet.id;

            response.hasPermission = false;
            if(packet != null && packet.username != null && !packet.username.equalsIgnoreCase("") && packet.permission != null && !packet.permission.equalsIgnoreCase("")) {
                final Player player = Bukkit.getPlayer(packet.username);
                if(player != null) {
                    response.hasPermission = player.hasPermission(packet.permission);
                }    
            }
    
            BelteTro.hub.send("HasPermission", response);
        }
    }
}
