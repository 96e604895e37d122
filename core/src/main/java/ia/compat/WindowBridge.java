package ia.compat;

import lonelibs.net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Changes the title of a player's open window, per server version.
 */
public interface WindowBridge {
    void updateTitleTranslatable(Player player, String windowTitle);

    void updateTitle(Player player, Component windowTitle);

    int getWindowId(Player player);

    String getTranslationKey(Material material);
}
