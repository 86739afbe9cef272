/*
 * Checks what enabling produces (a console line, a permissions list file and default grants) and
 * that disabling stops all carrying.
 */
package com.soldeza.horsetpwithme;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandinEntity.Horse;
import standin.StandinEntity.PlayerEntity;

class PluginTest extends Host {

    @Test
    void enableLogsListsNodesAndGrantsTeleportByDefault() throws Exception {
        assertTrue(server.isPluginEnabled("HorseTpWithMe"));
        assertTrue(logged(" for Bukkit 1.13 is enabled and working!"));
        List<String> lines = Files.readAllLines(Paths.get("target/HorseTpWithMe/permissions.txt"));
        for (String world : List.of("world", "nether")) {
            for (String node : List.of("disabledworld.", "emptychestsfrom.", "emptycheststo.")) {
                assertTrue(lines.contains("horsetpwithme." + node + world));
            }
        }
        for (EntityType type : EntityType.values()) {
            // For HORSE the expected line is "HORSE = horsetpwithme.teleport.horse".
            assertTrue(lines.contains(type + " = horsetpwithme.teleport." + type.name().toLowerCase()));
        }
        // Alex is not op and has no values set, so true here means the node is registered with
        // default TRUE.
        assertTrue(new PlayerEntity("Alex", at(0)).hasPermission("horsetpwithme.teleport.*"));
    }

    @Test
    void afterDisableNothingIsCarried() {
        Horse horse = spawn(new Horse(EntityType.HORSE, at(0)));
        PlayerEntity player = rider(horse);
        // Leaves the plugin disabled; Host.enable loads it again before the next test because the
        // instance is now null.
        server.disable(HMain.getInstance());
        assertNull(HMain.getInstance());
        assertFalse(carries(player, horse, at(20)));
    }
}
