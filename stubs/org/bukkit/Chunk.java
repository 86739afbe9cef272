// Spigot API stand-in.
package org.bukkit;

public interface Chunk {
}
