/*
 * Resolves particle keys through a map filled once at class load from every ParticleKey constant,
 * with its minecraftKey string as the key and its Bukkit particle as the value.
 */
package ia.compat;

import java.util.HashMap;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.Particle;

@VersionedImplementation(type = ParticleLookup.class, version = Version.v1_20_R2)
public class EnumParticleLookupV1_20R2 implements ParticleLookup
{
    static final HashMap<String, Particle> particlesByKey = new HashMap<>();

    static
    {
        for(ParticleKey p : ParticleKey.values())
            particlesByKey.put(p.minecraftKey, p.bukkit);
    }

    @Override
    public Particle particleFor(String minecraftKey)
    {
        // A key without a colon gets the "minecraft:" namespace, so "poof" becomes
        // "minecraft:poof"; "other:x" passes through unchanged.
        if(!minecraftKey.contains(":") && !minecraftKey.startsWith("minecraft:"))
            minecraftKey = "minecraft:"+minecraftKey;

        return particlesByKey.get(minecraftKey);
    }
}
