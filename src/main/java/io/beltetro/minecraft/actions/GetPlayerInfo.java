/*
 * Looks up an online player by the requested name and replies on GetPlayerInfo with the request id
 * plus the UUID, exact name and operator flag. When the name is missing or empty or no such player
 * is online, the reply carries only the id and the other fields keep their defaults.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.packets.PacketPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GetPlayerInfo implements Runnable {
  
    private PacketPlayerInfo packet;

    public GetPlayerInfo(final PacketPlayerInfo packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {
            final PacketPlayerInfo response = new PacketPlayerInfo();
            response.id = packet.id;

            if(packet != null && packet.username != null && !packet.username.equalsIgnoreCase("")) {
                final Player player = Bukkit.getPlayer(packet.username);
                if(player != null) {
                    response.uuid = player.getUniqueId().toString();
                    // The name comes from the player object and not from the request, so the reply
                    // carries the name as the server stores it.
                    response.username = player.getName();
                    response.isOp = player.isOp();
                }    
            }
    
            BelteTro.hub.send("GetPlayerInfo", response);
        }
    }
}
