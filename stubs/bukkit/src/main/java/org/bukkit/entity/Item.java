// Stand-in for Bukkit's Item: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {
    private final ItemStack stack;

    public Item(final ItemStack stack) {
        this.stack = stack;
    }

    public void setPickupDelay(final int ticks) {
        System.out.println("Pickup delay of " + stack + ": " + ticks + " ticks");
    }
}
