// Stand-in server: a plain host that loads the plug-in and does the work the plug-in passes through (see README).
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    public final List<String> console = new CopyOnWriteArrayList<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<String, Plugin> enabled = new HashMap<>();
    private final Map<String, Permission> permissions = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public StandinServer(String... worldNames) {
        for (String name : worldNames) {
            worlds.put(name, () -> name);
        }
        Bukkit.setServer(this);
    }

    public World world(String name) {
        return worlds.get(name);
    }

    public <T extends Entity> T spawn(T entity) {
        entities.put(entity.getUniqueId(), entity);
        return entity;
    }

    /** Loads a plug-in from a jar or a classes folder; its data folder lies beside it. */
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        set(plugin, "description", description);
        set(plugin, "dataFolder", new File(file.getParentFile(), description.getName()));
        return plugin;
    }

    private static void set(JavaPlugin plugin, String name, Object value) throws ReflectiveOperationException {
        Field field = JavaPlugin.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(plugin, value);
    }

    public void enable(JavaPlugin plugin) {
        enabled.put(plugin.getDescription().getName(), plugin);
        // Calls onEnable directly, where Bukkit's plug-in loader goes through setEnabled. The
        // plug-in's own enabled flag is therefore never set here, and only isPluginEnabled, which
        // checks by name, sees the plug-in as enabled.
        plugin.onEnable();
    }

    public void disable(JavaPlugin plugin) {
        // Bukkit also unregisters the plug-in's listeners and cancels its tasks on disable. This
        // stub does neither, so its handlers still fire and its queued tasks still run on advance.
        plugin.onDisable();
        enabled.remove(plugin.getDescription().getName());
    }

    public void advance(long ticks) {
        for (long end = tick + ticks; tick < end;) {
            tick++;
            List<Task> due = new ArrayList<>();
            tasks.removeIf(task -> task.due <= tick && due.add(task));
            due.forEach(task -> task.runnable.run());
        }
    }

    boolean allowed(Event event) {
        callEvent(event);
        return !(event instanceof Cancellable && ((Cancellable) event).isCancelled());
    }

    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return entities.values().stream().filter(Player.class::isInstance).map(Player.class::cast).collect(Collectors.toList());
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public void sendMessage(String message) {
        message = message.replaceAll("\u00a7.", "");
        console.add(message);
        System.out.println(message);
    }

    public boolean isPluginEnabled(String name) {
        return enabled.containsKey(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null) {
                continue;
            }
            method.setAccessible(true);
            try {
                // Takes the first parameter type without Bukkit's check for exactly one Event
                // parameter. Bukkit logs and skips a handler with a bad signature, but here a
                // handler with no parameters throws. Only public methods are found, while Bukkit
                // also scans declared non-public ones.
                HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                list.register(new RegisteredListener(listener, (owner, event) -> {
                    try {
                        method.invoke(owner, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }, handler.priority(), plugin, handler.ignoreCancelled()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void callEvent(Event event) {
        for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
            listener.callEvent(event);
        }
    }

    public void addPermission(Permission perm) {
        permissions.put(perm.getName(), perm);
    }

    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(tick + delay, task);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        new Thread(task).start();
        return new Task(tick, task);
    }

    private static final class Task implements BukkitTask {
        private final long due;
        private final Runnable runnable;

        private Task(long due, Runnable runnable) {
            this.due = due;
            this.runnable = runnable;
        }
    }
}
