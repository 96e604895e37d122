/*
 * Resolves particle keys for this server version in two steps: first through RegistryLookup
 * against the Particle enum, then through a map built once at class load. The map pairs the k.a()
 * value of each CraftParticle's reflected MinecraftKey field with the Bukkit Particle of the same
 * name.
 */
package ia.compat;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Field;
import java.util.HashMap;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.resources.MinecraftKey;

import org.bukkit.Particle;

@VersionedImplementation(type = ParticleLookup.class, version = Version.v1_19_R3)
public class ParticleLookupV1_19R3 implements ParticleLookup
{
    static HashMap<String, Particle> particlesByKey = new HashMap<>();

    static
    {
        Field k_field = ReflectionUtil.findFieldByType(org.bukkit.craftbukkit.v1_19_R3.CraftParticle.class, MinecraftKey.class);
        // If the field cannot be found, the error is logged and the map stays empty.
        if(k_field!=null)
        {
            for(org.bukkit.craftbukkit.v1_19_R3.CraftParticle p : org.bukkit.craftbukkit.v1_19_R3.CraftParticle.values())
            {
                MinecraftKey k = (MinecraftKey) ReflectionUtil.readField(k_field, p);
                // Particle.valueOf throws IllegalArgumentException if no Bukkit Particle matches
                // the CraftParticle name.
                particlesByKey.put(k.a(), Particle.valueOf(p.name()));
            }

        }else{
            ErrorLogger.logError("Failed to initialize Particles implementation for "+MinecraftVersion.getVersion().name());
        }
    }

    @Override
    public Particle particleFor(String minecraftKey)
    {
        // Every "minecraft:" is removed, so "minecraft:poof" is looked up as "poof" in both steps.
        minecraftKey = minecraftKey.replace("minecraft:", "");
        Particle particle = RegistryLookup.enumOrDefault(minecraftKey, Particle.class, null);
        if(particle!=null)
            return particle;

        return particlesByKey.get(minecraftKey);
    }
}
