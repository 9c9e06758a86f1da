/*
 * A request to spawn amount of one mob near a player, using radius and pattern.
 */
package io.beltetro.minecraft.packets;

public class PacketMobSpawn extends Packet {
    public String player;
    public String pattern;
    public String mob;
    public int amount;
    public int radius;
}
