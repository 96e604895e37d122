// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** A spawner's block entity: its data is kept as saved. */
public class TileEntityMobSpawner extends TileEntity {
    public NBTTagCompound data = new NBTTagCompound();

    public NBTTagCompound save(NBTTagCompound nbt) {
        nbt.map.putAll(data.map);
        return nbt;
    }

    public void load(NBTTagCompound nbt) {
        data = new NBTTagCompound();
        data.map.putAll(nbt.map);
    }
}
