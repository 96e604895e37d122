// Stand-in server core (the Minecraft server is a host program, not served). Each server version's stand-in module
// has a subclass, org.bukkit.craftbukkit.<version>.CraftServer, whose package tells the running version as the real
// server's does, and which builds that version's worlds, chunks, players and entities.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    final Map<Integer, StandInEntity> entities = new HashMap<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final File worldContainer;
    private int lastEntityId;

    protected StandInServer() {
        try {
            worldContainer = Files.createTempDirectory("standin-worlds").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Plug-ins that this project's plug-in depends on stand here as plain stand-ins.
        pluginManager.addPlugin(new StandInPlugin("ProtocolLib"));
    }

    /** Starts the stand-in server of the given version, such as v1_20_R3, and makes it the running one. */
    public static StandInServer boot(String version) {
        try {
            StandInServer server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getDeclaredConstructor().newInstance();
            Bukkit.setServer(server);
            return server;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No stand-in server for " + version, e);
        }
    }

    /**
     * The running stand-in server of this version, with a world named "world" and the plug-in whose plugin.yml is on
     * the classpath enabled; booted on the first call.
     */
    public static synchronized StandInServer running(String version) {
        if (Bukkit.getServer() == null) {
            StandInServer server = boot(version);
            server.createWorld("world");
            try {
                server.loadPlugin(StandInServer.class.getClassLoader());
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return get();
    }

    public static StandInServer get() {
        return (StandInServer) Bukkit.getServer();
    }

    public String getVersion() {
        String pkg = getClass().getPackage().getName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /** Loads a plug-in as the host does: its plugin.yml names the main class, which is built and enabled. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, String> description = new HashMap<>();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null)
                throw new IOException("plugin.yml not found");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                int colon = line.indexOf(':');
                if (colon > 0 && !line.startsWith(" ") && !line.startsWith("#"))
                    description.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        String depend = description.getOrDefault("depend", "[]").replaceAll("[\\[\\]]", "");
        for (String dependency : depend.split(","))
            if (!dependency.isBlank() && pluginManager.getPlugin(dependency.trim()) == null)
                throw new IllegalStateException("Missing dependency " + dependency.trim());
        String name = description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(name);
        pluginManager.addPlugin(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public StandInWorld createWorld(String name) {
        StandInWorld world = newWorld(name);
        worlds.add(world);
        return world;
    }

    /** A player joins at the given location: it is online, in its world, and the join event is called. */
    public StandInPlayer join(String name, Location at) {
        StandInPlayer player = newPlayer(name, at);
        players.put(name, player);
        entities.put(player.getEntityId(), player);
        player.getWorld().entities.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.online = false;
        players.remove(player.getName());
        player.remove();
    }

    public StandInEntity spawn(Location at, EntityType type) {
        StandInEntity entity = newEntity(type, at);
        entities.put(entity.getEntityId(), entity);
        entity.getWorld().entities.add(entity);
        return entity;
    }

    public StandInEntity getEntity(int id) {
        return entities.get(id);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            scheduler.tick();
    }

    public int nextEntityId() {
        return ++lastEntityId;
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    /** Turns a chat component into this version's own; versions without one keep it as it is. */
    public Object toNmsComponent(Object component) {
        return component;
    }

    protected StandInWorld newWorld(String name) {
        return new StandInWorld(this, name);
    }

    protected StandInChunk newChunk(StandInWorld world, int x, int z) {
        return new StandInChunk(world, x, z);
    }

    protected StandInPlayer newPlayer(String name, Location at) {
        return new StandInPlayer(this, name, at);
    }

    protected StandInEntity newEntity(EntityType type, Location at) {
        return new StandInLivingEntity(this, type, at);
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BlockData createBlockData(Material material) {
        return new StandInBlockData(material);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer online = players.get(name);
        return online != null ? online : new StandInOfflinePlayer(name);
    }

    private record StandInOfflinePlayer(String getName) implements OfflinePlayer {
    }

    private record StandInPlugin(String getName) implements Plugin {
    }
}
