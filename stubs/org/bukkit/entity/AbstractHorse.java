// Spigot API stand-in.
package org.bukkit.entity;

import org.bukkit.inventory.AbstractHorseInventory;

public interface AbstractHorse extends Vehicle, Tameable {
    AbstractHorseInventory getInventory();
}
