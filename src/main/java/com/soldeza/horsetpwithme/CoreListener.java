/*
 * Carries a player's mount along when the player teleports. Dismounts without sneaking are stored
 * for 10 ticks in a static player-to-vehicle map that SpigotListener also fills through set. A
 * MONITOR teleport handler takes either the current vehicle or that stored one and fires
 * HTWM_TeleportEvent so handlers can veto it. Five ticks later it moves the vehicle and its
 * passengers to the target and remounts them after a delay based on distance. The class's own
 * LOWEST handler for that event turns HMain.canTeleport results into cancel or allow.
 */
package com.soldeza.horsetpwithme;

import com.soldeza.horsetpwithme.events.HTWM_TeleportEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ChestedHorse;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class CoreListener implements Listener {

    // Dismounter, Ridden Entity
    private static HashMap<UUID, UUID> lastEntity = new HashMap<>();
    // Teleport Causes we ignore
    private static HashSet<PlayerTeleportEvent.TeleportCause> bannedCauses = new HashSet<>();

    static {
        bannedCauses.add(PlayerTeleportEvent.TeleportCause.UNKNOWN);
        bannedCauses.add(PlayerTeleportEvent.TeleportCause.SPECTATE);
        bannedCauses.add(PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT);
        bannedCauses.add(PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
    }

    // Required Listeners
    // Vanilla / CraftBukkit
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onVehicleExit(VehicleExitEvent evt) {
        // Only players are tracked; minecarts or boats left by mobs are ignored.
        if (!(evt.getExited() instanceof Player)) {
            return;
        }
        final Player player = (Player) evt.getExited();
        final Vehicle vehicle = evt.getVehicle();
        // A sneaking dismount is never recorded, so a mount left that way is not pulled along by a
        // later teleport.
        if (player.isSneaking()) {
            return;
        }
        set(player.getUniqueId(), vehicle.getUniqueId());
    }

    // Player Detection Of Teleport
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent evt) {
        if (bannedCauses.contains(evt.getCause())) {
            return;
        }
        final Location from = evt.getFrom();
        final Location to = evt.getTo();
        // A teleport to the very same location has nothing to carry over.
        if (from.equals(to)) {
            return;
        }
        // Stays -1 for a cross-world teleport, which the delay math below turns into the 4-tick
        // minimum.
        double distance = -1;
        if (from.getWorld().equals(to.getWorld())) {
            // Same-world jumps shorter than 2.5 blocks are ignored.
            if ((distance = from.distance(to)) < 2.5) {
                return;
            }
        }
        UUID cached;
        final Player player = evt.getPlayer();
        if (!player.isInsideVehicle()) {
            // remove consumes the stored entry, so one dismount can be used by at most one
            // teleport.
            if ((cached = lastEntity.remove(player.getUniqueId())) == null) {
                return;
            }
        } else {
            cached = player.getVehicle().getUniqueId();
        }
        final UUID vehicleID = cached;
        // Remount delay in ticks: 10 blocks gives max(4, 4) = 4, 20 gives 8, 24 gives floor(9.6) =
        // 9, cross-world (-1) gives 4, and 25 or more gives a flat 5.
        if (distance < 25d) {
            distance = Math.floor(Math.max(distance * .4d, 4));
        } else {
            distance = 5l;
        }
        final long delay = (long) distance;
        HTWM_TeleportEvent event = new HTWM_TeleportEvent(vehicleID, player, from, to);
        // callEvent runs every handler, onHTpWM_Teleport included, before returning, so the cancel
        // check below already sees their verdict.
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        // The move runs 5 ticks later, once the player's own teleport has been applied.
        new BukkitRunnable() {
            public void run() {
                // Loads the source chunk so Bukkit.getEntity can find a vehicle that was left
                // behind there.
                from.getChunk();
                Entity vehicle = Bukkit.getEntity(vehicleID);
                if (vehicle == null || !vehicle.isValid()) {
                    return;
                }
                // The passenger list is taken before eject, which empties it, because the same
                // entities must be moved and remounted.
                List<Entity> passengers = vehicle.getPassengers();
                vehicle.eject();
                to.getChunk();
                // Marks the vehicle so SpawnListener hides its next spawn packet; this has no
                // effect unless ProtocolLib set-up ran.
                HMain.getInstance().setBlocker(vehicle.getUniqueId());
                vehicle.teleport(to);
                HashSet<Entity> cache = new HashSet<>();
                for (Entity pass : passengers) {
                    if (pass == null) {
                        continue;
                    }
                    // A stale passenger reference is looked up again by UUID after loading the
                    // chunk at its last known location; it is skipped if it still cannot be found.
                    if (!pass.isValid()) {
                        pass.getLocation().getChunk();
                        pass = Bukkit.getEntity(pass.getUniqueId());
                    }
                    if (pass == null || !pass.isValid()) {
                        continue;
                    }
                    HMain.getInstance().setBlocker(pass.getUniqueId());
                    pass.teleport(to);
                    cache.add(pass);
                }
                // Remounting runs delay ticks after the move, with the player added before the other
                // passengers.
                new BukkitRunnable() {
                    public void run() {
                        // The player is added first; the other passengers follow in HashSet order,
                        // which is not fixed.
                        vehicle.addPassenger(player);
                        for (Entity entity : cache) {
                            vehicle.addPassenger(entity);
                        }
                    }
                }.runTaskLater(HMain.getInstance(), delay);
            }
        }.runTaskLater(HMain.getInstance(), 5l);
    }

    /**
     * Records the dismount, then schedules removal 10 ticks later, so only teleports close after
     * the dismount can use the entry.
     */
    public static void set(final UUID playerID, final UUID vehicleID) {
        lastEntity.put(playerID, vehicleID);
        new BukkitRunnable() {
            @Override
            public void run() {
                lastEntity.remove(playerID);
            }
        }.runTaskLater(HMain.getInstance(), 10l);
    }

    // Event Handling For Custom Event
    @EventHandler(priority = EventPriority.LOWEST)
    public void onHTpWM_Teleport(HTWM_TeleportEvent evt) {
        // A vehicle that can no longer be resolved cancels the event at once.
        if (evt.getEntity() == null) {
            evt.setCancelled(true);
            return;
        }
        HMain.PreCheck check = HMain.canTeleport(evt.getPlayer(), evt.getEntity().getUniqueId(), evt.getFrom(), evt.getTo());
        switch (check) {
            // Logs and then falls through into APPROVED, so an op's teleport is left uncancelled.
            case APPROVED_OP:
                HMain.log("Entity Teleport was Approved for " + evt.getPlayer().getName() + " without PreChecks because they're op!");
            case APPROVED:
                return;
            case APPROVED_EMPTY_CHESTS:
                Entity entity = evt.getEntity();
                if (entity instanceof ChestedHorse) {
                    ChestedHorse horse = (ChestedHorse) entity;
                    // Flips the chest flag twice: it ends at its starting value but passes once
                    // through the opposite state.
                    horse.setCarryingChest(!horse.isCarryingChest());
                    horse.setCarryingChest(!horse.isCarryingChest());
                }
                break;
            case VEHICLE_INVALID:
            case VEHICLE_NULL:
            case PLAYER_INVALID:
            case VEHICLE_UNTAMED:
            case VEHICLE_UNSADDLED:
            case CROSS_WORLD_DENIED:
            case DISABLED_WORLD:
            case NO_TELEPORT_PERMISSION:
                // Any denial cancels the event, so the scheduled move in onPlayerTeleport never
                // starts.
                evt.setCancelled(true);
                break;
        }
    }
}
