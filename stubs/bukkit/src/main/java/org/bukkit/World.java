// Stand-in for a Bukkit world: flat, solid below y 64 and air from 64 up; it prints what appears in it.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    public Block getBlockAt(final Location location) {
        return new Block(location.getBlockY() < 64 ? Material.STONE : Material.AIR);
    }

    public void spawnEntity(final Location location, final EntityType type) {
        System.out.println("Spawned " + type + " at " + location);
    }

    public Item dropItemNaturally(final Location location, final ItemStack item) {
        if(item.getType() == Material.AIR) {
            throw new IllegalArgumentException("Cannot drop air");
        }
        System.out.println("Dropped " + item + " at " + location);
        return new Item(item);
    }
}
