// Stand-in for Bukkit's PlayerInventory: 36 slots, 0 to 8 the hotbar, 0 held (air if empty); it prints each slot set.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final String owner;
    private final ItemStack[] items = new ItemStack[36];

    public PlayerInventory(final String owner) {
        this.owner = owner;
    }

    public ItemStack getItem(final int slot) { return items[slot]; }

    public void setItem(final int slot, final ItemStack item) {
        items[slot] = item;
        System.out.println("[" + owner + "] slot " + slot + ": " + item);
    }

    public ItemStack getItemInMainHand() { return items[0] != null ? items[0] : new ItemStack(Material.AIR, 0); }

    public void setItemInMainHand(final ItemStack item) { setItem(0, item); }
}
