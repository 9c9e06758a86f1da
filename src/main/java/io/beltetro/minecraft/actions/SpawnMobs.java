/*
 * Spawns the requested mob type around a named player, or around each online player when no name
 * is given, then sends Resolve with the request id. The circle pattern spaces amount mobs evenly
 * on a ring of the given radius. Any other pattern picks random block columns in a square
 * 2*radius+1 blocks wide. Each spot is moved up or down to an air block, falling back to the
 * player's own location.
 */
package io.beltetro.minecraft.actions;

import io.beltetro.minecraft.BelteTro;
import io.beltetro.minecraft.packets.Packet;
import io.beltetro.minecraft.packets.PacketMobSpawn;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class SpawnMobs implements Runnable {
  
    private PacketMobSpawn packet;

    public SpawnMobs(final PacketMobSpawn packet) {
        this.packet = packet;
    }

    public void run() {
        if(BelteTro.isConnected()) {            
            final Packet response = new Packet();
            response.id = packet.id;

            if(packet.player != null && !packet.player.equalsIgnoreCase("")) {
                final Player player = Bukkit.getPlayer(packet.player);
                if(player != null) {
                    spawnMobs(player);
                }
            } else {
                for(Player player : Bukkit.getOnlinePlayers()) {
                    spawnMobs(player);
                }
            }
    
            BelteTro.hub.send("Resolve", response);
        }
    }

    private void spawnMobs(final Player player) {
        // The pattern is matched ignoring case; a null or any other pattern uses random placement.
        if(packet.pattern != null && packet.pattern.equalsIgnoreCase("circle")) {
            Location location  = player.getLocation();
        
            // Angle step in radians. Because the loop uses i + 1, amount 4 with radius 3 puts mobs
            // at x,z offsets (0,3), (-3,0), (0,-3), (3,0).
            double angle = 360.0/packet.amount * (Math.PI / 180);
            for(int i = 0; i < packet.amount; i++) {            
                final double x = packet.radius * Math.cos(angle * (i + 1)) + location.getX();
                final double z = packet.radius * Math.sin(angle * (i + 1)) + location.getZ();
                final Location spawn = adjustYSpawnLevel(new Location(location.getWorld(), x, location.getBlockY(), z), 5);
                // The mob name is uppercased to match an EntityType constant, so "zombie" becomes
                // ZOMBIE; a name with no matching constant makes valueOf throw
                // IllegalArgumentException.
                location.getWorld().spawnEntity(spawn != null ? spawn : location, EntityType.valueOf(packet.mob.toUpperCase()));
            }
        } else {
            Location location  = player.getLocation();

            for(int i = 0; i < packet.amount; i++) {
                // nextInt's upper bound is exclusive, hence the + 1; a player at block x 10 with
                // radius 2 gets x from 8 through 12.
                final int x = ThreadLocalRandom.current().nextInt(location.getBlockX() - packet.radius, location.getBlockX() + packet.radius + 1);
                final int z = ThreadLocalRandom.current().nextInt(location.getBlockZ() - packet.radius, location.getBlockZ() + packet.radius + 1);
                final Location spawn = adjustYSpawnLevel(new Location(location.getWorld(), x, location.getBlockY(), z), 5);
                location.getWorld().spawnEntity(spawn != null ? spawn : location, EntityType.valueOf(packet.mob.toUpperCase()));
            }
        }
    }

    /**
     * Returns spawn itself when its block is air. Otherwise it works on a clone, so the caller's
     * location stays unchanged, and probes upward and then downward from the block y for each
     * offset 0 to range - 1, returning the first air block. With range 5 it tries y, y, y+1, y-1,
     * up to y+4, y-4, and gives null when none of these is air.
     */
    private Location adjustYSpawnLevel(Location spawn, final int range) {
        if(spawn.getWorld().getBlockAt(spawn).getType() == Material.AIR) {
            return spawn;
        }

        Location _spawn = spawn.clone();
        for(int i = 0; i < range; i++) {
            _spawn.setY(spawn.getBlockY() + i);
            if(_spawn.getWorld().getBlockAt(_spawn).getType() == Material.AIR) {
                return _spawn;
            }

            _spawn.setY(spawn.getBlockY() - i);
            if(_spawn.getWorld().getBlockAt(_spawn).getType() == Material.AIR) {
                return _spawn;
            }
        }

        return null;
    }

}
