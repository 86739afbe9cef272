// Spigot API stand-in.
package org.bukkit;

import java.util.Objects;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Returns a new empty Chunk, not the world's chunk as in Bukkit.
     */
    public Chunk getChunk() {
        return new Chunk() {
        };
    }

    /**
     * Ignores worlds; Bukkit throws across worlds.
     */
    public double distance(Location o) {
        return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) {
            return false;
        }
        Location o = (Location) obj;
        return Objects.equals(world, o.world) && x == o.x && y == o.y && z == o.z;
    }

    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
