// Stand-in server core (the Minecraft server is a host program, not served): starts the stand-in server of the version
// named on the command line, loads the plug-in jar as the host does, lets a player join, ticks, stops, and prints
// what happened. Usage: Boot <version, such as v1_20_R3> <plug-in jar>
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public final class Boot {
    private Boot() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: Boot <version> <plugin jar>");
            System.exit(2);
        }
        StandInServer server = StandInServer.boot(args[0]);
        System.out.println("[server] stand-in server " + server.getVersion() + " started");
        StandInWorld world = server.createWorld("world");
        File jar = new File(args[1]);
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Boot.class.getClassLoader());
        JavaPlugin plugin = server.loadPlugin(loader);
        System.out.println("[server] loaded " + plugin.getName() + " from " + jar.getName() + ", enabled: " + plugin.isEnabled());
        StandInPlayer player = server.join("Steve", new Location(world, 0.5, 64, 0.5));
        System.out.println("[server] " + player.getName() + " joined as entity " + player.getEntityId());
        server.tick(20);
        System.out.println("[server] ticked 20 times; " + player.getName() + " was sent " + player.sent.size() + " packets " + player.sent);
        server.quit(player);
        System.out.println("[server] " + player.getName() + " quit");
        plugin.setEnabled(false);
        System.out.println("[server] disabled " + plugin.getName() + "; stopped");
    }
}
