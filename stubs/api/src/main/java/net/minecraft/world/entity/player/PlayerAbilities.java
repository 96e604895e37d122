// Stand-in for the server internals of 1.17.1 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.world.entity.player;

public class PlayerAbilities {
    /** Invulnerable. */
    public boolean a;
    /** Flying. */
    public boolean b;
    /** May fly. */
    public boolean c;
    /** Builds instantly. */
    public boolean d;
    /** May build. */
    public boolean e = true;
    /** Flying speed. */
    public float f = 0.05f;
    /** Walking speed. */
    public float g = 0.1f;
}
