/*
 * Drives carrying through the shared StandinServer. Before each test a horse spawns at x=0 in
 * world with a new rider, and each test teleports, advances ticks and asserts where the mount is,
 * pinning the plugin's delays tick by tick.
 */
package com.soldeza.horsetpwithme;

import static org.junit.jupiter.api.Assertions.*;

import com.soldeza.horsetpwithme.events.HTWM_TeleportEvent;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandinEntity;
import standin.StandinEntity.Horse;
import standin.StandinEntity.PlayerEntity;

class CarryTest extends Host {
    private Horse horse;
    private PlayerEntity player;

    @BeforeEach
    void ride() {
        horse = spawn(new Horse(EntityType.HORSE, at(0)));
        player = rider(horse);
    }

    @Test
    void riddenHorseIsMovedAfterFiveTicksAndRemountedAfterTheDelay() {
        Location to = at(20);
        player.teleport(to, TeleportCause.COMMAND);
        // Ticks 1 to 4 leave the horse in place and tick 5 moves it.
        server.advance(4);
        assertEquals(at(0), horse.getLocation());
        server.advance(1);
        assertEquals(to, horse.getLocation());
        // Ticks 6 to 12 keep the rider off; tick 13 remounts, eight ticks after the move.
        server.advance(7);
        assertNull(player.getVehicle());
        server.advance(1);
        assertSame(horse, player.getVehicle());
        // Across worlds the remount waits 4 ticks.
        player.teleport(nether(0), TeleportCause.NETHER_PORTAL);
        // The move lands on tick 5 and the remount on tick 9.
        server.advance(8);
        assertNull(player.getVehicle());
        server.advance(1);
        assertSame(horse, player.getVehicle());
        // An ender pearl and a 2-block hop leave it.
        player.teleport(nether(20), TeleportCause.ENDER_PEARL);
        // The ignored result is checked by the next assertion: neither the pearl nor the hop to
        // nether(2) moved the horse.
        carries(rider(horse), horse, nether(2));
        assertEquals(nether(0), horse.getLocation());
    }

    @Test
    void dismountWithinTenTicksBringsTheMountUnlessSneaking() {
        player.leaveVehicle();
        server.advance(9);
        // Nine ticks after leaving is still inside the window; ten ticks, further down, is not.
        assertTrue(carries(player, horse, at(20)));
        PlayerEntity sneaker = rider(horse);
        sneaker.sneaking = true;
        sneaker.leaveVehicle();
        assertFalse(carries(sneaker, horse, at(40)));
        PlayerEntity late = rider(horse);
        late.leaveVehicle();
        server.advance(10);
        assertFalse(carries(late, horse, at(40)));
        StandinEntity spider = spawn(new StandinEntity(EntityType.SPIDER, at(0)));
        PlayerEntity climber = rider(spider);
        climber.leaveVehicle();
        // The spider is not a Vehicle, so leaving it fires only EntityDismountEvent, yet it is
        // still carried.
        assertTrue(carries(climber, spider, at(20)));
    }

    @Test
    void anotherPluginCancellingTheEventKeepsTheHorse() {
        Plugin other = new Plugin() {
        };
        server.registerEvents(new Listener() {
            @EventHandler
            public void cancel(HTWM_TeleportEvent event) {
                event.setCancelled(true);
            }
        }, other);
        boolean carried = carries(player, horse, at(20));
        // Unregistered before asserting, so the cancelling listener never outlives this test on
        // the shared server.
        HandlerList.unregisterAll(other);
        assertFalse(carried);
    }
}
