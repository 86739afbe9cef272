/*
 * Exercises HMain's pre-teleport rules twice. First it calls canTeleport directly with one
 * permission node set per case, then it runs them end to end by riding and teleporting.
 */
package com.soldeza.horsetpwithme;

import static org.junit.jupiter.api.Assertions.*;

import com.soldeza.horsetpwithme.HMain.PreCheck;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinEntity.Donkey;
import standin.StandinEntity.Horse;
import standin.StandinEntity.PigEntity;
import standin.StandinEntity.PlayerEntity;

class RulesTest extends Host {

    /**
     * Each call spawns a fresh non-op player at the mount with only the given node set, then asks
     * about a move to x=20 in the named world.
     */
    private static PreCheck check(Entity mount, String world, String node, boolean value) {
        PlayerEntity player = spawn(new PlayerEntity("Alex", mount.getLocation()));
        player.permissions.put("horsetpwithme." + node, value);
        return HMain.canTeleport(player, mount.getUniqueId(), mount.getLocation(), new Location(server.world(world), 20, 64, 0));
    }

    @Test
    void rulesDecideWhoMayTakeWhatWhere() {
        Horse wild = spawn(new Horse(EntityType.HORSE, at(0)));
        Horse ready = spawn(new Horse(EntityType.HORSE, at(0)));
        ready.tamed = true;
        ready.saddle = new ItemStack(Material.SADDLE);
        PigEntity pig = spawn(new PigEntity(at(0)));
        assertEquals(PreCheck.VEHICLE_UNTAMED, check(wild, "world", "requiretamed", true));
        // A pig and an unsaddled horse both report VEHICLE_UNSADDLED, so the saddle rule covers
        // Pig as well as AbstractHorse.
        assertEquals(PreCheck.VEHICLE_UNSADDLED, check(pig, "world", "requiresaddle", true));
        assertEquals(PreCheck.VEHICLE_UNSADDLED, check(wild, "world", "requiresaddle", true));
        assertEquals(PreCheck.APPROVED, check(ready, "world", "requiresaddle", true));
        // denycrossworld only bites when the target world differs from the mount's, as the
        // approved case in world right after shows.
        assertEquals(PreCheck.CROSS_WORLD_DENIED, check(ready, "nether", "denycrossworld", true));
        assertEquals(PreCheck.APPROVED, check(ready, "world", "denycrossworld", true));
        assertEquals(PreCheck.DISABLED_WORLD, check(ready, "nether", "disabledworld.nether", true));
        assertEquals(PreCheck.NO_TELEPORT_PERMISSION, check(ready, "world", "teleport.*", false));

        PlayerEntity rider = rider(wild);
        rider.permissions.put("horsetpwithme.requiretamed", true);
        assertFalse(carries(rider, wild, at(20)));
        // Op status overrides a false teleport.* and still crosses worlds; rider names every
        // player Steve, hence the expected log line.
        PlayerEntity op = rider(wild);
        op.op = true;
        op.permissions.put("horsetpwithme.teleport.*", false);
        assertTrue(carries(op, wild, nether(20)));
        assertTrue(logged("Steve without PreChecks because they're op!"));

        Donkey donkey = spawn(new Donkey(at(0)));
        donkey.chest.add(new ItemStack(Material.SADDLE));
        PlayerEntity trader = rider(donkey);
        trader.permissions.put("horsetpwithme.emptycheststo.nether", true);
        assertTrue(carries(trader, donkey, nether(20)));
        // With emptycheststo.nether set, the chest's items must be gone while the donkey still
        // carries its chest.
        assertTrue(donkey.chest.isEmpty() && donkey.isCarryingChest());
    }
}
