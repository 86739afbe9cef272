// Spigot API stand-in.
package org.bukkit.entity;

public interface Pig extends Vehicle {
    boolean hasSaddle();
}
