// Spigot API stand-in.
package org.bukkit.entity;

public interface ChestedHorse extends AbstractHorse {
    boolean isCarryingChest();

    void setCarryingChest(boolean chest);
}
