/*
 * Wraps a mount packet that carries one entity id in integer index 0 and a list of entity ids in
 * integer array index 0. The setters write straight into the container in handle. getEntities
 * turns the stored id array into live entities through ProtocolLib's protocol manager, and
 * setEntities does the reverse by collecting each entity's id.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class EntityIdPacket extends AbstractPacketWrapper {
    public static final PacketType TYPE;

    public EntityIdPacket() {
        super(new PacketContainer(TYPE), TYPE);
        this.handle.getModifier().writeDefaults();
    }

    public EntityIdPacket(PacketContainer packet) {
        super(packet, TYPE);
    }

    /**
     * Reads the same integer index that setEntityId writes.
     */
    public int getEntityId2() {
        return this.handle.getIntegers().read(0);
    }

    public Entity getEntity(World world) {
        return this.handle.getEntityModifier(world).read(0);
    }

    public Entity getEntity(PacketEvent event) {
        return this.getEntity(event.getPlayer().getWorld());
    }

    public void setEntityId(int value) {
        this.handle.getIntegers().write(0, value);
    }

    public int[] getEntityIds() {
        return this.handle.getIntegerArrays().read(0);
    }

    public void setEntityIds(int[] value) {
        this.handle.getIntegerArrays().write(0, value);
    }

    public List<Entity> getEntities(PacketEvent event) {
        return this.getEntities(event.getPlayer().getWorld());
    }

    /**
     * Looks up each id in the given world and keeps the array's order. Ids for which the lookup
     * returns null are dropped, so the list can be shorter than the array, e.g. ids {10, 11} with
     * only 11 found give a one-element list.
     */
    public List<Entity> getEntities(World world) {
        int[] ids = this.getEntityIds();
        List<Entity> entities = new ArrayList<>();
        ProtocolManager manager = ProtocolLibrary.getProtocolManager();

        for(int id : ids) {
            Entity entity = manager.getEntityFromID(world, id);
            if (entity != null) {
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * Builds an id array with the same length and order as the list; an empty list stores an empty
     * array.
     */
    public void setEntities(List<Entity> value) {
        int[] ids = new int[value.size()];

        for(int i = 0; i < value.size(); ++i) {
            ids[i] = value.get(i).getEntityId();
        }

        this.setEntityIds(ids);
    }

    static {
        TYPE = PacketType.Play.Server.MOUNT;
    }
}
