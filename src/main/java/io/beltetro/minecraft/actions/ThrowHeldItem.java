/*
 * Makes a named player, or each online player when no name is given, drop whatever is in their
 * main hand, then sends Resolve with the request id.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.packets.Packet;
import io.beltetro.minecraft.packets.StringPacket;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ThrowHeldItem implements Runnable {

    private StringPacket packet;

    public ThrowHeldItem(final StringPacket packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {
            final Packet response = new Packet();
            response.id = packet.id;

            // An empty name means every online player; a name with no matching online player drops
            // nothing but still resolves.
            if(packet.value != null && !packet.value.equalsIgnoreCase("")) {
                final Player player = Bukkit.getPlayer(packet.value);
                if(player != null) {
                    throwHeldItem(player);
                }
            } else {
                for(Player player : Bukkit.getOnlinePlayers()) {
                    throwHeldItem(player);
                }
            }
            
            BelteTro.hub.send("Resolve", response);
        }
    }

    private void throwHeldItem(Player player) {
        final ItemStack item = player.getInventory().getItemInMainHand();
        // AIR stands for an empty hand, so in that case nothing is dropped.
        if(item != null && item.getType() != Material.AIR) {
            player.getInventory().setItemInMainHand(null);
            // The whole stack leaves the hand and lands as one item entity at the player's
            // location, with the small random offset that dropItemNaturally adds.
            final Item dropped = player.getWorld().dropItemNaturally(player.getLocation(), item);
            // 40 ticks is about two seconds at 20 ticks per second before anyone can pick the item
            // up, so the player can't grab it back at once.
            dropped.setPickupDelay(40);
        }    
    }
  
  }
