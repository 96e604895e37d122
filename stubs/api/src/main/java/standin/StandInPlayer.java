// Stand-in server core (the Minecraft server is a host program, not served): an online player. Everything the server
// sends to it is recorded in order (sent), and its connection's netty channel is an EmbeddedChannel whose pipeline
// holds an "encoder" handler, so what is written to the channel can be read back with channel.readOutbound().
package standin;

import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInLivingEntity implements Player {
    public record BlockChange(Location at, BlockData data) {
    }

    private final String name;
    public final List<Object> sent = new ArrayList<>();
    public final List<Object> fromClient = new ArrayList<>();
    public final EmbeddedChannel channel = new EmbeddedChannel();
    public boolean online = true;
    public GameMode gameMode = GameMode.SURVIVAL;
    public float flySpeed = 0.1f;
    public float walkSpeed = 0.2f;
    public boolean allowFlight;
    public boolean flying;
    public int inventoryUpdates;

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location);
        this.name = name;
        channel.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter());
    }

    /** What was sent of the given kind, in order. */
    public <T> List<T> sent(Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (Object o : sent)
            if (kind.isInstance(o))
                found.add(kind.cast(o));
        return found;
    }

    /** What was written to the channel and not read back yet, in order, once the channel's pending tasks ran. */
    public List<Object> written() {
        channel.runPendingTasks();
        List<Object> found = new ArrayList<>();
        for (Object o; (o = channel.readOutbound()) != null; )
            found.add(o);
        return found;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public StandInInventory getInventory() {
        return equipment;
    }

    @Override
    public void sendBlockChange(Location location, BlockData data) {
        sent.add(new BlockChange(location.clone(), data));
    }

    @Override
    public void updateInventory() {
        inventoryUpdates++;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }
}
