/*
 * A permission query for one named player, with its true or false answer.
 */
package io.beltetro.minecraft.packets;

public class PacketHasPermission extends Packet {
    public String username;
    public String permission;
    public boolean hasPermission;
}
