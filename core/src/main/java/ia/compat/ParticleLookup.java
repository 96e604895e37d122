/*
 * Turns a particle key string into a Bukkit Particle for the running server version.
 */
package ia.compat;

import org.bukkit.Particle;

public interface ParticleLookup
{
    Particle particleFor(String minecraftKey);
}
