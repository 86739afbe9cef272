// Spigot API stand-in.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Only five of Bukkit's types.
     */
    PLAYER, HORSE, DONKEY, PIG, SPIDER
}
