// Stand-in host's example start: carries a rider's horse through a teleport (see README).
package standin;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer("world", "world_nether");
        JavaPlugin plugin = server.load(new File(args[0]));
        server.enable(plugin);
        World world = server.world("world");
        StandinEntity.PlayerEntity player = server.spawn(new StandinEntity.PlayerEntity("Rider", new Location(world, 0, 64, 0)));
        StandinEntity.Horse horse = server.spawn(new StandinEntity.Horse(EntityType.HORSE, new Location(world, 0, 64, 0)));
        horse.tamed = true;
        horse.saddle = new ItemStack(Material.SADDLE);
        horse.addPassenger(player);
        player.teleport(new Location(world, 30, 64, 0), TeleportCause.COMMAND);
        server.advance(20);
        System.out.println("Horse at " + horse.getLocation() + ", player rides it: " + (player.getVehicle() == horse));
        server.disable(plugin);
    }
}
