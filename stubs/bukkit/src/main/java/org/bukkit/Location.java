// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

public class Location {
    private final World world;
    private final double x, z;
    private double y;

    public Location(final World world, final double x, final double y, final double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public double getX() { return x; }

    public double getZ() { return z; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public void setY(final double y) { this.y = y; }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    /**
     * Prints (x, y, z) to two places; Bukkit's Location prints world, coordinates, pitch and yaw.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
