/*
 * A message carrying one string, such as a command, chat text or player name.
 */
package io.beltetro.minecraft.packets;

public class StringPacket extends Packet {
    public String value;
}
