// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(final Material type, final int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    /**
     * Bukkit's ItemStack prints as ItemStack{TYPE x amount}.
     */
    @Override
    public String toString() { return type + " x" + amount; }
}
