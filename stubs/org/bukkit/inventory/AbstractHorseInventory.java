// Spigot API stand-in.
package org.bukkit.inventory;

public interface AbstractHorseInventory {
    ItemStack getSaddle();
}
