/*
 * Keeps one StandinServer with worlds world and nether, plus the helpers every test shares. These
 * build locations along x at y=64, z=0, spawn entities, seat a new player on a mount, scan console
 * lines and run a teleport-then-wait check.
 */
package com.soldeza.horsetpwithme;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.junit.jupiter.api.BeforeEach;

import standin.StandinEntity.PlayerEntity;
import standin.StandinServer;

/** One stand-in server for all tests, as HMain keeps the plugin manager it first finds. */
abstract class Host {
    static final StandinServer server = new StandinServer("world", "nether");

    // Loads the plug-in from the build's classes folder as from a jar.
    @BeforeEach
    void enable() throws Exception {
        // Loads only while HMain has no instance: once per run, and again after a test disables
        // the plugin.
        if (HMain.getInstance() == null) {
            server.enable(server.load(new File("target/classes")));
        }
    }

    static Location at(double x) {
        return new Location(server.world("world"), x, 64, 0);
    }

    static Location nether(double x) {
        return new Location(server.world("nether"), x, 64, 0);
    }

    static <T extends Entity> T spawn(T entity) {
        return server.spawn(entity);
    }

    static PlayerEntity rider(Entity mount) {
        PlayerEntity player = spawn(new PlayerEntity("Steve", mount.getLocation()));
        mount.addPassenger(player);
        return player;
    }

    static boolean logged(String end) {
        return server.console.stream().anyMatch(line -> line.endsWith(end));
    }

    static boolean carries(PlayerEntity player, Entity mount, Location to) {
        player.teleport(to, TeleportCause.COMMAND);
        // Thirty ticks span the five-tick move and the remount; only an exact Location match
        // counts as carried.
        server.advance(30);
        return mount.getLocation().equals(to);
    }
}
