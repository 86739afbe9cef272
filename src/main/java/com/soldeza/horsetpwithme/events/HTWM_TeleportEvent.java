/*
 * A cancellable Bukkit event carrying the mount's UUID, the player and both ends of the teleport.
 * Every instance shares one static HandlerList, returned by getHandlers and by the static
 * getHandlerList that Bukkit's event registration looks up.
 */
package com.soldeza.horsetpwithme.events;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a player's mount is carried across a teleport. Cancelling it leaves the mount where
 * it is.
 */
public class HTWM_TeleportEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    /**
     * Only the id is kept, so getEntity looks the mount up through Bukkit on every call and can
     * give null if it is gone between firing and handling.
     */
    private final UUID vehicleID;
    private final Player player;
    private final Location from;
    private final Location to;
    private boolean cancelled;

    public HTWM_TeleportEvent(UUID vehicleID, Player player, Location from, Location to) {
        this.vehicleID = vehicleID;
        this.player = player;
        this.from = from;
        this.to = to;
    }

    /**
     * The mount, or null once it is gone.
     */
    public Entity getEntity() {
        return Bukkit.getEntity(vehicleID);
    }

    public Player getPlayer() {
        return player;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
