/*
 * A player's name, UUID and op status; fields left null stay out of a reply.
 */
package io.beltetro.minecraft.packets;

public class PacketPlayerInfo extends Packet {
    public String username;
    public String uuid;
    public Boolean isOp;
}
