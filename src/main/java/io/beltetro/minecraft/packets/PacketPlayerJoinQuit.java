/*
 * UUID and name of a player who joined or left the server.
 */
package io.beltetro.minecraft.packets;

public class PacketPlayerJoinQuit extends Packet {
    public String uuid;
    public String username;
}
