/*
 * Runs the packet's text as a command from the server console, then sends Resolve with the same id
 * so the service can match the reply.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.packets.Packet;
import io.beltetro.minecraft.packets.StringPacket;

import org.bukkit.Bukkit;

public class ExecuteCommand implements Runnable {

    private StringPacket packet;

    public ExecuteCommand(final StringPacket packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {
            // The boolean result of dispatchCommand is ignored, so Resolve is sent even when the
            // command is unknown.
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), packet.value);
    
            final Packet response = new Packet();
            response.id = packet.id;
            BelteTro.hub.send("Resolve", response);
        }
    }
}
