/*
 * Plugin entry point that wires the listeners together and decides whether a mount may follow a
 * teleport. onEnable stores the static instance before setup, because listeners and scheduled
 * tasks reach the plugin only through getInstance. setup may start the ProtocolLib packet listener
 * and registers permissions. It registers CoreListener in all cases and SpigotListener only on
 * Spigot. canTeleport holds the policy CoreListener applies to each HTWM_TeleportEvent and maps
 * permissions and entity state to a PreCheck. setBlocker forwards to SpawnListener only when that
 * listener was installed.
 */
package com.soldeza.horsetpwithme;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.HandlerList;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HMain extends JavaPlugin {

    // HMain Instance & Constants
    private static HMain instance;
    /**
     * Read once when the class loads, before onEnable runs.
     */
    private static PluginManager pm = Bukkit.getPluginManager();
    private static String CONSOLE_PREFIX = "\2477[\247aHorseTpWithMe\2477]";

    // Boolean Checks
    private boolean isSpigot;
    /**
     * Decides whether setBlocker does anything.
     */
    private boolean protocolLib;

    // OnEnable

    @Override
    public void onEnable() {
        // Must come before setup, since SpawnListener's constructor and the scheduled tasks call
        // getInstance.
        instance = this;

        if (!setup()) {
            return;
        }
        new Metrics(this);
        PluginDescriptionFile desc = getDescription();
        log("[\247aINFO\2477] \247a" + desc.getName() + " v" + desc.getVersion() + " for Bukkit " + desc.getAPIVersion() + " is enabled and working!");
        checkUpdate();
    }

    @Override
    public void onDisable() {
        HandlerList.unregisterAll(this);
        instance = null;
    }

    public static HMain getInstance() {
        return instance;
    }

    private boolean setup() {
        // Needs ProtocolLib enabled and a server version string that does not start with 1.14; the
        // result is kept in protocolLib as well as gating SpawnListener.create.
        if (protocolLib = (pm.isPluginEnabled("ProtocolLib") && !Bukkit.getBukkitVersion().startsWith("1.14"))) {
            log("[\247aINFO\2477] \247eProtocolLib was detected! Packet Level Tweaks Enabled!");
            SpawnListener.create();
        }
        checkIfSpigot();
        setupPermissions();
        pm.registerEvents(new CoreListener(), this);
        if (isSpigot) {
            pm.registerEvents(new SpigotListener(), this);
            log("[\247eINFO\2477] \247eSpigot Based Server Detected! Full Entity Support Enabled!");
        } else {
            log("[\247aINFO\2477] \247aCraftBukkit Detected! Only Vanilla Vehicle Entities are supported!");
        }
        setupCommands();
        return true;
    }

    private void checkIfSpigot() {
        try {
            // Class.forName throws rather than returning null, so a missing Player$Spigot class is
            // handled by the catch below.
            isSpigot = Class.forName("org.bukkit.entity.Player$Spigot") != null;
        } catch (ClassNotFoundException e) {
            isSpigot = false;
        }
    }

    private void checkUpdate() {
        UpdateChecker.of(this).resourceId(8186).handleResponse((versionResponse, version) -> {
            switch (versionResponse) {
                case LATEST:
                    log("[\247aINFO\2477] \247eNo new updates are available!");
                    break;
                case FOUND_NEW:
                    log("[\247aINFO\2477] \247eThere is a new version available for download!");
                    log("[\247aINFO\2477] >> \247ehttps://www.spigotmc.org/resources/horsetpwithme.8186/");
                    break;
                case UNAVAILABLE:
                    log("[\247aINFO\2477] \247cCouldn't check for updates!");
                    break;
                default:
                    break;
            }
        }).check();
    }

    static void log(String message) {
        Bukkit.getConsoleSender().sendMessage(CONSOLE_PREFIX + " " + message);
    }

    // TeleportAllowed
    public static PreCheck canTeleport(@Nonnull Player player, @Nonnull UUID entityUUID, @Nonnull Location from, @Nonnull Location to) {
        // Checks run in order and the first failure wins; for example, an untamed horse without a
        // saddle for a player holding both require nodes yields VEHICLE_UNTAMED.
        if (!player.isValid()) {
            return PreCheck.PLAYER_INVALID;
        }
        // Loads the source chunk so an entity left there can still be found by UUID.
        from.getChunk();
        Entity entity = Bukkit.getEntity(entityUUID);
        if (entity == null) {
            return PreCheck.VEHICLE_NULL;
        } else if (!entity.isValid()) {
            return PreCheck.VEHICLE_INVALID;
        }

        // Ops skip every permission and state check and get APPROVED_OP.
        if (!player.isOp()) {
            // Lower-cased so they match the per-world nodes built in setupPermissions.
            String fw = from.getWorld().getName().toLowerCase();
            String tw = to.getWorld().getName().toLowerCase();
            Auth auth = instance.new Auth(player);
            // The per-type node or the wildcard is enough; because setupPermissions gives
            // teleport.* a default of TRUE, this check normally passes unless that node is
            // negated.
            if (!auth.check(HMain.getTeleportPerm(entity.getType()), "horsetpwithme.teleport.*")) {
                return PreCheck.NO_TELEPORT_PERMISSION;
            }
            if (entity instanceof Tameable) {
                Tameable tamed = (Tameable) entity;
                // Being tamed is only required from players who hold requiretamed.
                if (auth.check("horsetpwithme.requiretamed") && !tamed.isTamed()) {
                    return PreCheck.VEHICLE_UNTAMED;
                }
            }
            // Saddles are checked only for pigs and horse-family entities; other types pass.
            if (auth.check("horsetpwithme.requiresaddle")) {
                if (entity instanceof Pig) {
                    Pig pig = (Pig) entity;
                    if (!pig.hasSaddle()) {
                        return PreCheck.VEHICLE_UNSADDLED;
                    }
                }
                if (entity instanceof AbstractHorse) {
                    AbstractHorse horse = (AbstractHorse) entity;
                    if (horse.getInventory().getSaddle() == null ||
                            horse.getInventory().getSaddle().getType() != Material.SADDLE) {
                        return PreCheck.VEHICLE_UNSADDLED;
                    }
                }
            }
            if (!from.getWorld().equals(to.getWorld())) {
                if (auth.check("horsetpwithme.denycrossworld")) {
                    return PreCheck.CROSS_WORLD_DENIED;
                }
            }
            // WorldPermissions
            if (auth.check("horsetpwithme.disabledworld." + tw)) {
                return PreCheck.DISABLED_WORLD;
            }
            // Holding either the source-world or target-world node gives APPROVED_EMPTY_CHESTS,
            // which still lets the teleport go ahead.
            if (auth.check("horsetpwithme.emptychestsfrom." + fw, "horsetpwithme.emptycheststo." + tw)) {
                return PreCheck.APPROVED_EMPTY_CHESTS;
            }

            return PreCheck.APPROVED;
        }
        return PreCheck.APPROVED_OP;
    }

    // Permissions
    private void setupPermissions() {
        // The reference file is rewritten on each enable, because FileWriter truncates it.
        getDataFolder().mkdirs();
        File file = new File(getDataFolder(), "permissions.txt");
        try {
            file.createNewFile();
            TripleBufferedWriter tbw = new TripleBufferedWriter(new BufferedWriter(new FileWriter(file)));
            tbw.write("THIS FILE IS A REFFERENCE ONLY. Changing values in this file has no effect on the plugin.");
            tbw.write("Please note that these permissions are automatically generated.");
            tbw.write("As such, you can ignore permissions for Projectiles and other Useless Entities.");
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            tbw.write("This File Was Generated on (dd/mm/yyyy) " + dateFormat.format(date), 3);

            // World Specifc Settings (player, entity)
            tbw.write("=== World Permissions ===", 2);
            // Only worlds loaded at enable time get per-world nodes, each defaulting to FALSE.
            for (World world : Bukkit.getWorlds()) {
                String name = world.getName().toLowerCase();
                String perm;
                pm.addPermission(new Permission(perm = "horsetpwithme.disabledworld." + name, PermissionDefault.FALSE));
                tbw.write(perm);
                pm.addPermission(new Permission(perm = "horsetpwithme.emptychestsfrom." + name, PermissionDefault.FALSE));
                tbw.write(perm);
                pm.addPermission(new Permission(perm = "horsetpwithme.emptycheststo." + name, PermissionDefault.FALSE));
                tbw.write(perm);
            }
            tbw.newLine(2);
            tbw.write("=== Entity Teleport Permissions ===", 2);
            // Every EntityType gets a node, which is why the file notes that projectiles and
            // similar entries can be ignored.
            for (EntityType type : EntityType.values()) {
                String perm = getTeleportPerm(type);
                Permission newPerm = new Permission(perm);
                newPerm.addParent("horsetpwithme.*", true);
                pm.addPermission(newPerm);
                tbw.write(type + " = " + perm);
            }

            // Permanently added permissions
            Permission tp = new Permission("horsetpwithme.teleport.*", "Grants permission to teleport any (supported) Entity!", PermissionDefault.TRUE);
            tp.addParent("horsetpwithme.*", true);
            pm.addPermission(tp);

            tbw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void setBlocker(UUID uuid) {
        // Does nothing without ProtocolLib, because SpawnListener was never registered.
        if (protocolLib) {
            SpawnListener.setBlocker(uuid);
        }
    }

    public static String getTeleportPerm(EntityType type) {
        // For example, SKELETON_HORSE becomes horsetpwithme.teleport.skeletonhorse.
        return "horsetpwithme.teleport." + type.name().toLowerCase().replace("_", "").replace(" ", "");
    }

    private void setupCommands() {
    }

    private class Auth {
        private Player player;

        private Auth(Player player) {
            this.player = player;
        }

        /**
         * Returns true if the player holds any one of the nodes; with no arguments it returns
         * false.
         */
        public boolean check(String... perm) {
            for (String str : perm) {
                if (player.hasPermission(str)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Result of canTeleport; CoreListener allows APPROVED, APPROVED_OP and APPROVED_EMPTY_CHESTS
     * and cancels all the rest.
     */
    public enum PreCheck {
        APPROVED,
        VEHICLE_INVALID,
        VEHICLE_NULL,
        PLAYER_INVALID,
        VEHICLE_UNTAMED,
        VEHICLE_UNSADDLED,
        CROSS_WORLD_DENIED,
        DISABLED_WORLD,
        APPROVED_EMPTY_CHESTS,
        NO_TELEPORT_PERMISSION,

        APPROVED_OP
    }

    /**
     * write(s) puts s on its own line; write(s, n) adds n blank-line breaks after it, so
     * write(header, 2) ends with three line breaks in all.
     */
    private class TripleBufferedWriter {
        private BufferedWriter writer;

        private TripleBufferedWriter(BufferedWriter base) {
            this.writer = base;
        }

        public void newLine(int amount) throws IOException {
            for (int i = 0; i < amount; i++) {
                writer.newLine();
            }
        }

        public void close() throws IOException {
            writer.close();
        }

        public void write(String write) throws IOException {
            writer.append(write);
            newLine();
        }

        public void newLine() throws IOException {
            newLine(1);
        }

        public void write(String write, int lines) throws IOException {
            write(write);
            newLine(lines);
        }
    }
}
