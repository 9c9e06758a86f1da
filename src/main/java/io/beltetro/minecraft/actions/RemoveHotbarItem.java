/*
 * Clears one randomly chosen hotbar slot for a named player, or for each online player when no
 * name is given, then sends Resolve with the request id.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.Utils;
import io.beltetro.minecraft.packets.Packet;
import io.beltetro.minecraft.packets.StringPacket;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RemoveHotbarItem implements Runnable {

    private StringPacket packet;

    public RemoveHotbarItem(final StringPacket packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {
            final Packet response = new Packet();
            response.id = packet.id;

            // An empty name means every online player; a name with no matching online player
            // removes nothing but still resolves.
            if(packet.value != null && !packet.value.equalsIgnoreCase("")) {
                final Player player = Bukkit.getPlayer(packet.value);
                if(player != null) {
                    removeHotbarItem(player);
                }
            } else {
                for(Player player : Bukkit.getOnlinePlayers()) {
                    removeHotbarItem(player);
                }
            }
            
            BelteTro.hub.send("Resolve", response);
        }
    }

    private void removeHotbarItem(Player player) {
        // Slots 0 to 8 are the hotbar, and the upper bound 9 is exclusive in randomRanged.
        final int slot = Utils.randomRanged(0, 9);
        final ItemStack item = player.getInventory().getItem(slot);
        // The slot is picked without looking at it, so when the slot is empty that player loses
        // nothing and no other slot is tried.
        if(item != null) {
            player.getInventory().setItem(slot, null);
        }
    }
}
