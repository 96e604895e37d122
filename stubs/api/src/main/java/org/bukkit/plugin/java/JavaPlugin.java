// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/** The host builds the plug-in's main class with its no-argument constructor, then calls init and onEnable. */
public abstract class JavaPlugin implements Plugin {
    private String name;
    private Logger logger;
    private boolean enabled;

    public final void init(String name) {
        this.name = name;
        this.logger = Logger.getLogger(name);
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    @Override
    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
