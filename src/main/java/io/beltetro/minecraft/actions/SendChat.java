/*
 * Broadcasts the packet text to every player behind the plugin prefix, with & colour codes
 * translated, then acknowledges with Resolve carrying the request id.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.packets.Packet;
import io.beltetro.minecraft.packets.StringPacket;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class SendChat implements Runnable {
    
    private StringPacket packet;

    public SendChat(final StringPacket packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {
            // For example "&aHi" is shown as a green "Hi" after the prefix.
            Bukkit.broadcastMessage(BelteTro.prefix + ChatColor.translateAlternateColorCodes('&', packet.value));
    
            final Packet response = new Packet();
            response.id = packet.id;
            BelteTro.hub.send("Resolve", response);
        }
    }
}
