// Stand-in for Bukkit's Material: a handful of blocks and items.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, DIAMOND, APPLE
}
