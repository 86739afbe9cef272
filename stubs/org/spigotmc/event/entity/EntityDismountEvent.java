// Spigot API stand-in.
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Extends Event directly, unlike Spigot, where it extends EntityEvent, which supplies getEntity.
 */
public class EntityDismountEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity what;
    private final Entity dismounted;
    private boolean cancel;

    public EntityDismountEvent(Entity what, Entity dismounted) {
        this.what = what;
        this.dismounted = dismounted;
    }

    public Entity getEntity() {
        return what;
    }

    public Entity getDismounted() {
        return dismounted;
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
