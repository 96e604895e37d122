package ia.compat;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;

public final class SoundPlayer {
    private SoundPlayer() {
    }

    /**
     * Plays the sound at the location for the players there; a null sound, which handlers return for a material
     * without one, plays nothing.
     */
    public static void play(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        if (sound == null)
            return;
        location.getWorld().playSound(location, sound, category, volume, pitch);
    }
}
