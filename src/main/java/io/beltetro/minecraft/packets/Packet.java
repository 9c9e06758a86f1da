/*
 * Common base for hub messages; id pairs each reply with its request.
 */
package io.beltetro.minecraft.packets;

public class Packet {
    public String id;
}
