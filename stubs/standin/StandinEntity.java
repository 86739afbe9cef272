// Stand-in server's entities: id, type, place, riding and teleports (see README).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.ChestedHorse;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.spigotmc.event.entity.EntityDismountEvent;

public class StandinEntity implements LivingEntity {
    private final UUID id = UUID.randomUUID();
    private final EntityType type;
    private final List<Entity> passengers = new ArrayList<>();
    private Location location;
    private StandinEntity vehicle;

    public StandinEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    static StandinServer server() {
        return (StandinServer) Bukkit.getServer();
    }

    public UUID getUniqueId() {
        return id;
    }

    /**
     * Always true, where Bukkit gives false once the entity is dead or removed.
     */
    public boolean isValid() {
        return true;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        return teleport(to, TeleportCause.PLUGIN);
    }

    /** An entity with passengers stays; a player's teleport fires PlayerTeleportEvent first. */
    public boolean teleport(Location to, TeleportCause cause) {
        if (!passengers.isEmpty()
                || this instanceof Player && !server().allowed(new PlayerTeleportEvent((Player) this, location, to, cause))) {
            return false;
        }
        leaveVehicle();
        location = to;
        return true;
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public boolean addPassenger(Entity passenger) {
        StandinEntity rider = (StandinEntity) passenger;
        rider.leaveVehicle();
        rider.vehicle = this;
        return passengers.add(rider);
    }

    public boolean eject() {
        boolean had = !passengers.isEmpty();
        for (Entity passenger : getPassengers()) {
            passenger.leaveVehicle();
        }
        return had;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /** Fires VehicleExitEvent where the mount is a Vehicle, and EntityDismountEvent always. */
    public boolean leaveVehicle() {
        StandinEntity mount = vehicle;
        if (mount == null
                || mount instanceof Vehicle && !server().allowed(new VehicleExitEvent((Vehicle) mount, this))
                || !server().allowed(new EntityDismountEvent(this, mount))) {
            return false;
        }
        mount.passengers.remove(this);
        vehicle = null;
        return true;
    }

    public static class PlayerEntity extends StandinEntity implements Player {
        private final String name;
        public final Map<String, Boolean> permissions = new HashMap<>();
        public boolean sneaking;
        public boolean op;

        public PlayerEntity(String name, Location location) {
            super(EntityType.PLAYER, location);
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSneaking() {
            return sneaking;
        }

        public boolean isOp() {
            return op;
        }

        /** A value set on the player wins, then a registered node's default, then the op flag. */
        public boolean hasPermission(String node) {
            // Exact keys only: a true parent node set on the player grants none of its children
            // here, where Bukkit also grants the registered children.
            if (permissions.containsKey(node)) {
                return permissions.get(node);
            }
            Permission perm = server().getPermission(node);
            PermissionDefault value = perm == null ? PermissionDefault.OP : perm.getDefault();
            return value == PermissionDefault.TRUE || value != PermissionDefault.FALSE && op == (value == PermissionDefault.OP);
        }
    }

    public static class Horse extends StandinEntity implements AbstractHorse {
        public boolean tamed;
        public ItemStack saddle;

        public Horse(EntityType type, Location location) {
            super(type, location);
        }

        public boolean isTamed() {
            return tamed;
        }

        public AbstractHorseInventory getInventory() {
            return () -> saddle;
        }
    }

    public static class Donkey extends Horse implements ChestedHorse {
        public final List<ItemStack> chest = new ArrayList<>();
        private boolean carryingChest = true;

        public Donkey(Location location) {
            super(EntityType.DONKEY, location);
        }

        public boolean isCarryingChest() {
            return carryingChest;
        }

        public void setCarryingChest(boolean carryingChest) {
            if (!carryingChest) {
                chest.clear();
            }
            this.carryingChest = carryingChest;
        }
    }

    public static class PigEntity extends StandinEntity implements Pig {
        public boolean saddle;

        public PigEntity(Location location) {
            super(EntityType.PIG, location);
        }

        public boolean hasSaddle() {
            return saddle;
        }
    }
}
