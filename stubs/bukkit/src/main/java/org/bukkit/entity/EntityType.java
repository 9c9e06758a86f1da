// Stand-in for Bukkit's EntityType: a handful of mobs.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG
}
