// Spigot API stand-in.
package org.bukkit.entity;

public interface Player extends LivingEntity {
    String getName();

    boolean isSneaking();

    boolean isOp();

    boolean hasPermission(String name);

    /**
     * Empty here, unlike Spigot's Player.Spigot, which declares methods.
     */
    class Spigot {
    }
}
