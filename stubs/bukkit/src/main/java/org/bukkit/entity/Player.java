// Stand-in for Bukkit's Player: an op has every permission, anyone else none; it stands at (0.5, 64, 0.5).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final boolean op;
    private final Location location;
    private final PlayerInventory inventory;

    public Player(final String name, final boolean op, final World world) {
        super(name);
        this.op = op;
        this.location = new Location(world, 0.5, 64, 0.5);
        this.inventory = new PlayerInventory(name);
    }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8)); }

    public boolean isOp() { return op; }

    /**
     * Every permission follows op status; Bukkit also honours each permission's default.
     */
    @Override
    public boolean hasPermission(final String permission) { return op; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public PlayerInventory getInventory() { return inventory; }
}
