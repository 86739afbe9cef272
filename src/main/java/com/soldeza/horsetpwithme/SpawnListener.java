/*
 * Hides spawn packets for entities that CoreListener is about to teleport, when ProtocolLib is
 * present. setBlocker adds an entity UUID to a static set. The first outgoing living or plain
 * entity spawn packet for a marked entity is cancelled. Ten ticks later the UUID is removed and
 * the entity is sent again to every online player.
 */
package com.soldeza.horsetpwithme;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SpawnListener extends PacketAdapter {

    private SpawnListener() {
        super(HMain.getInstance(), PacketType.Play.Server.SPAWN_ENTITY_LIVING, PacketType.Play.Server.SPAWN_ENTITY);
    }

    private static HashSet<UUID> cockBlock = new HashSet<>();

    static void setBlocker(UUID entity) {
        cockBlock.add(entity);
    }

    @Override
    public void onPacketSending(PacketEvent evt) {
        // Resolves the packet's entity in the world of the player receiving the packet.
        final Entity en = evt.getPacket().getEntityModifier(evt.getPlayer().getWorld()).read(0);
        if (en != null && cockBlock.contains(en.getUniqueId())) {
            evt.setCancelled(true);
            // Each matching packet schedules its own removal and refresh, so several viewers give
            // several refreshes.
            new BukkitRunnable() {
                @Override
                public void run() {
                    cockBlock.remove(en.getUniqueId());
                    // The UUID is removed before the refresh so the spawn packets it produces are
                    // not cancelled again.
                    refresh(en);
                }
            }.runTaskLater(HMain.getInstance(), 10l);
        }
    }

    static void create() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new SpawnListener());
    }

    private void refresh(Entity en) {
        if (en == null) {
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            ProtocolLibrary.getProtocolManager().updateEntity(en, Lists.newArrayList(player));
        }
    }
}
