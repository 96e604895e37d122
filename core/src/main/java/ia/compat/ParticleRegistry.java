/*
 * Holds one lazily created registry whose ParticleLookup comes from ImplLoader, and hands that
 * lookup out through api().
 */
package ia.compat;

import org.bukkit.Particle;

public final class ParticleRegistry
{
    private final ParticleLookup lookup;
    ParticleRegistry()
    {
        lookup = ImplLoader.load(ParticleLookup.class);
    }
    private static ParticleRegistry instance;
    private static ParticleRegistry instance()
    {
        if(instance == null)
            instance = new ParticleRegistry();

        return instance;
    }
    public static ParticleLookup api()
    {
        return instance().lookup;
    }

    /**
     * Being a static initializer, this runs when the class loads, so loading the class already
     * builds the registry and its lookup.
     */
    public static final Particle poofParticle = api().particleFor("minecraft:poof");
}
