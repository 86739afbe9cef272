// Spigot API stand-in.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface Entity {
    UUID getUniqueId();

    boolean isValid();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);

    List<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean eject();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    Entity getVehicle();
}
