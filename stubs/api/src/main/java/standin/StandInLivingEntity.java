// Stand-in server core (the Minecraft server is a host program, not served): a living entity, with its equipment.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    protected StandInInventory equipment = StandInInventory.player();
    public double health = 20;

    public StandInLivingEntity(StandInServer server, EntityType type, Location location) {
        super(server, type, location);
    }
}
