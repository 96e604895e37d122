package dev.lone.itemsadder;

import ia.compat.PacketManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, which the server loads through plugin.yml.
 */
public class Main extends JavaPlugin {
    private static Main instance;
    /** Treats anti-xray as on in every world, whatever the server's own config says. */
    public static boolean forceAntiXray = false;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        PacketManager.init();
    }
}
