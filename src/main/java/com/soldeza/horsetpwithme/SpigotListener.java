/*
 * Uses Spigot's dismount event to record mounts that are not Bukkit Vehicles when a player leaves
 * them without sneaking, so CoreListener can bring them along on the next teleport.
 */
package com.soldeza.horsetpwithme;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.spigotmc.event.entity.EntityDismountEvent;

public class SpigotListener implements Listener {
    // Required Listeners
    // Spigot Based
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onVehicleExit(EntityDismountEvent evt) {
        if (!(evt.getEntity() instanceof Player)) {
            return;
        }
        final Player player = (Player) evt.getEntity();
        final Entity vehicle = evt.getDismounted();
        // Vehicles are already handled by CoreListener
        if (vehicle instanceof Vehicle) {
            // Vehicle instances are already recorded by CoreListener's VehicleExitEvent handler,
            // so they are skipped to avoid setting the entry twice.
            return;
        }
        if (player.isSneaking()) {
            return;
        }
        CoreListener.set(player.getUniqueId(), vehicle.getUniqueId());
    }
}
