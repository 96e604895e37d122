/*
 * Runs the v1_20_R3 compatibility code for packets, collision, particles, resource packs, windows
 * and trees against one StandInServer, and asserts what each call sends or changes. The server,
 * its first world and the join counter are static and shared by every test. Each test therefore
 * works in its own x range (0, 500, 1000, 2000 and up) so that players and blocks don't interfere.
 * A player's sent list keeps growing, while written() is read as giving only what reached the
 * channel since the previous call. Any global Features flag a test enables is turned off again in
 * a finally block.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.core.Holder;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.common.ClientboundResourcePackPopPacket;
import net.minecraft.network.protocol.common.ClientboundResourcePackPushPacket;
import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEffect;
import net.minecraft.network.protocol.game.PacketPlayOutGameStateChange;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.GameMode;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.TreeType;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBuf;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class JobsTest {
    /**
     * One server for the whole class; blocks and players from earlier tests stay in place.
     */
    static final StandInServer server = StandInServer.running("v1_20_R3");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Never reset, so every generated name stays unique across tests in any order.
     */
    static int players;

    static StandInPlayer join(double x, double z) {
        // Prefix increment, so names start at p1; every player joins at y 64.
        return server.join("p" + ++players, new Location(world, x, 64, z));
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        StandInPlayer player = join(0, 0);
        player.gameMode = GameMode.CREATIVE;
        // Expected to send a game state change right away and the abilities packet only later.
        PacketSender.refreshAbilities(player);
        PacketContainer state = player.sent(PacketContainer.class).get(0);
        assertEquals(PacketType.Play.Server.GAME_STATE_CHANGE, state.getType());
        // The reason must be the exact constant d, and the value 1.
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        assertEquals(1f, state.getFloat().read(0));
        // Four ticks are not enough; the fifth tick sends the abilities packet, with instabuild
        // set for creative mode.
        server.tick(4);
        assertTrue(player.sent(PacketPlayOutAbilities.class).isEmpty());
        server.tick(1);
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);

        PacketSender.resetFlySpeed(player);
        // Index 1 because the game state packet stays at index 0; the fly speed packet carries 3.
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        StandInPlayer spectator = join(0, 0);
        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        server.tick(6);
        // A spectator receives nothing from either call, even after six ticks.
        assertTrue(spectator.sent.isEmpty());
    }

    @Test
    void abilitiesPacketCarriesTheGivenFlagsOnly() {
        StandInPlayer player = join(0, 0);
        // Lets the test show that the walking speed in the packet is taken from the player.
        player.walkSpeed = 0.3f;
        PacketSender.getAdapter().sendAbilities(player, true, true, 0.7f);
        PacketPlayOutAbilities sent = player.sent(PacketPlayOutAbilities.class).get(0);
        assertTrue(sent.canFly);
        assertTrue(sent.flying);
        assertEquals(0.7f, sent.flyingSpeed);
        assertEquals(0.3f, sent.walkingSpeed);
        // The player's own flight flags and fly speed of 0.1 are untouched; only the client is
        // told otherwise.
        assertFalse(player.allowFlight);
        assertFalse(player.flying);
        assertEquals(0.1f, player.flySpeed);
    }

    @Test
    void dispatcherWritesBuffersAndPacketsToTheChannel() {
        assertTrue(PacketManager.isAvailable());
        StandInPlayer player = join(0, 0);
        // A serializer over a new unpooled Netty buffer, expected to reach the channel as the same
        // object.
        PacketDataSerializer raw = new PacketDataSerializer(io.netty.buffer.Unpooled.buffer()).k(7);
        PacketManager.sendRaw(player, raw);
        assertEquals(List.of(raw), player.written());

        // Global flag; the finally block resets it even if an assertion fails.
        Features.usePipelineHelper = true;
        try {
            PacketManager.sendRaw(player, raw);
            PacketManager.sendRaw(player, raw);
            // The two sends arrive in order, without the earlier write, which shows that written()
            // returns only new writes.
            assertEquals(List.of(raw, raw), player.written());
        } finally {
            Features.usePipelineHelper = false;
        }

        Object destroy = PacketManager.getDispatcher().createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids);
        PacketManager.getDispatcher().sendPacketData(player, destroy);
        assertEquals(List.of(destroy), player.written());

        // Sending has cached an encoder context and a pipeline for the player.
        assertNotNull(PacketDispatcher.encoderContexts.get(player));
        assertNotNull(PacketDispatcher.pipelines.get(player));
        PacketManager.removePlayer(player);
        assertNull(PacketDispatcher.encoderContexts.get(player));
        // This send falls between removal and clearAll, so the checks below show that clearAll
        // leaves no entry in either map.
        PacketManager.sendRaw(player, raw);
        PacketManager.getDispatcher().clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));
        assertFalse(PacketDispatcher.pipelines.containsKey(player));
    }

    @Test
    void broadcastReachesTrackersAndTheEntityItself() {
        // At 500, 510 and 800 the players are 10 and 300 blocks from the source.
        StandInPlayer self = join(500, 0);
        StandInPlayer near = join(510, 0);
        StandInPlayer far = join(800, 0);
        Object packet = PacketManager.getDispatcher().createDestroyPacket(1);
        var handle = ((CraftPlayer) self).getHandle();
        PacketManager.getDispatcher().broadcastPacket(handle, packet);
        // The source itself is sent the packet, not only the players around it.
        assertEquals(List.of(packet), self.sent);
        assertEquals(List.of(packet), near.sent);
        assertTrue(far.sent.isEmpty());

        // Without a tracker the broadcast still reaches the same two players, each of which now
        // has two copies.
        handle.tracker = null;
        PacketManager.getDispatcher().broadcastPacket(handle, packet);
        assertEquals(List.of(packet, packet), self.sent);
        assertEquals(List.of(packet, packet), near.sent);
    }

    @Test
    void soundAndEffectPackets() {
        PacketDispatcher<?, Object, Object> dispatcher = PacketManager.getDispatcher();
        Object sound = dispatcher.createSoundEffect("block.stone.break");
        // Built with an unrelated sound so that the swap by setField can be seen.
        PacketPlayOutNamedSoundEffect packet = new PacketPlayOutNamedSoundEffect(Holder.a(SoundEffect.a(new MinecraftKey("x:y"))));
        dispatcher.setField(packet, sound);
        // Reading through the packet's accessors returns the exact object that createSoundEffect
        // made.
        assertSame(sound, packet.a().a());
        // The minecraft namespace is added to the bare key.
        assertEquals("minecraft:block.stone.break", dispatcher.getSoundName(packet));

        // Arguments: effect type, amplifier 2, duration 100, the byte 0, and entity id 42.
        PacketContainer effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 0, 42);
        // The ProtocolLib container wraps the server packet, which is read here through its own
        // accessors.
        PacketPlayOutEntityEffect handle = (PacketPlayOutEntityEffect) effect.getHandle();
        assertEquals(PacketType.Play.Server.ENTITY_EFFECT, effect.getType());
        assertEquals(42, handle.entityId());
        // SPEED ends up as the effect with id 1, and the duration and amplifier keep their given
        // values.
        assertEquals(1, handle.effect().effect().id());
        assertEquals(100, handle.effect().duration());
        assertEquals(2, handle.effect().amplifier());
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        // Stone at z 5 and a fern at z 3 lie in the row of the start point.
        world.setType(1000, 64, 5, Material.STONE);
        world.setType(1000, 64, 3, Material.FERN);
        Location from = new Location(world, 1000.5, 64.5, 0.5);
        // From z 0.5 toward z 10.5 the trace passes through the fern and hits the stone's face at
        // z 5.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 10.5)));
        // Stopping at z 4.5, before the stone, yields null.
        assertNull(CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 4.5)));
        // The distance form follows the location's facing, +z at yaw 0, so 8 blocks reach the same
        // face.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        // Passing false makes the fern count, giving z 3.
        assertEquals(new Vector(1000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, new Location(world, 1000.5, 64.5, 10.5), false));

        // The zombie is at y 70 in the empty column x 1000, z 20.
        StandInEntity entity = server.spawn(new Location(world, 1000.5, 70, 20.5), EntityType.ZOMBIE);
        HashSet<Object> stone = new HashSet<>(Set.of(CraftMagicNumbers.getBlock(Material.STONE)));
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 71, 20, Material.DIRT);
        // Dirt one above the feet is outside the set, giving ANOTHER_BLOCK.
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 69, 20, Material.STONE);
        // Stone one below the feet gives MATCHED_BLOCK even with the dirt still above.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void fallingBlockShadowIsSpawnedMovedAndDestroyed() {
        StandInPlayer player = join(0, 0);
        Viewer viewer = new Viewer(player);
        Viewer hidden = new Viewer(join(0, 0));
        hidden.active = false;
        FallingBlockShadow shadow = FallingBlockShadow.create(new Location(world, 2, 64, 3));
        shadow.spawnFor(List.of(viewer, hidden));
        List<Object> spawned = player.written();
        PacketPlayOutSpawnEntity spawn = (PacketPlayOutSpawnEntity) spawned.get(0);
        // Spawned 0.35 above the given y of 64.
        assertEquals(64.35, spawn.y(), 1e-9);
        // One spawn writes two packets to the active viewer and nothing to the inactive one.
        assertEquals(2, spawned.size());
        assertTrue(((StandInPlayer) hidden.player).written().isEmpty());

        shadow.moveTo(5, 65, 6, List.of(viewer));
        PacketContainer teleport = player.sent(PacketContainer.class).get(0);
        // ProtocolLib teleport: modifier 0 is the entity id, and modifier 2 is y, 65.35.
        assertEquals(spawn.entityId(), teleport.getModifier().read(0));
        assertEquals(65.35, (double) teleport.getModifier().read(2), 1e-9);
        shadow.moveTo(5, 65, 6, List.of(viewer));
        // A move to the same spot sends nothing more.
        assertEquals(1, player.sent.size());

        Features.useRawPackets = true;
        try {
            shadow.moveTo(7, 66, 8, List.of(viewer));
        } finally {
            Features.useRawPackets = false;
        }
        // With raw packets on, the teleport reaches the channel as a serializer.
        ByteBuf buf = ((PacketDataSerializer) player.written().get(0)).buffer;
        // Bytes are read as packet id, entity id, then x 7 and y 66.35 as doubles.
        assertEquals(ProtocolIds.teleportId, buf.readByte());
        assertEquals(spawn.entityId(), buf.readByte());
        assertEquals(7, buf.readDouble());
        assertEquals(66.35, buf.readDouble(), 1e-9);

        shadow.destroyFor(List.of(viewer, hidden));
        assertArrayEquals(new int[]{spawn.entityId()}, ((PacketPlayOutEntityDestroy) player.written().get(0)).ids);
        // Destroying also reaches the inactive viewer, with one packet.
        assertEquals(1, ((StandInPlayer) hidden.player).written().size());
        // A viewer added after the moves is shown the shadow where it was moved to.
        shadow.spawnFor(List.of(viewer));
        // Respawning uses the last moved y, 66.35.
        assertEquals(66.35, ((PacketPlayOutSpawnEntity) player.written().get(0)).y(), 1e-9);
    }

    @Test
    void particlesByVanillaKey() {
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.api().particleFor("minecraft:poof"));
        // A key without a namespace resolves as well.
        assertEquals(Particle.BLOCK_CRACK, ParticleRegistry.api().particleFor("block"));
        // Compared by name only; gust has to resolve to a particle called GUST.
        assertEquals("GUST", ParticleRegistry.api().particleFor("minecraft:gust").name());
        // Unknown keys give null.
        assertNull(ParticleRegistry.api().particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void resourcePackReplacesTheLastOneUntilQuit() {
        StandInPlayer player = join(0, 0);
        ResourcePackManager.sendResourcePack(player, "http://a/1.zip", "abc", true, "Please");
        // The second call passes a null prompt.
        ResourcePackManager.sendResourcePack(player, "http://a/2.zip", "def", false, null);
        // A name based UUID from the first URL's bytes, which the test expects the manager to use
        // as that pack's id.
        UUID first = UUID.nameUUIDFromBytes("http://a/1.zip".getBytes());
        List<Object> sent = player.sent;
        // Before the first push, a pop for that same id is sent.
        assertEquals(new ClientboundResourcePackPopPacket(java.util.Optional.of(first)), sent.get(0));
        ClientboundResourcePackPushPacket push = (ClientboundResourcePackPushPacket) sent.get(1);
        assertEquals("http://a/1.zip", push.url());
        assertEquals(new PlainTextContents("Please"), push.prompt().contents());
        // The second call pops the first pack's id again before pushing its own.
        assertEquals(new ClientboundResourcePackPopPacket(java.util.Optional.of(first)), sent.get(2));
        // Index 4 holds the second push, and its null prompt is kept as null.
        assertNull(((ClientboundResourcePackPushPacket) sent.get(4)).prompt());
        // The entry exists while the player is online and is gone after quitting.
        assertTrue(ResourcePackManager.uuidByPlayer.containsKey(player));
        server.quit(player);
        assertFalse(ResourcePackManager.uuidByPlayer.containsKey(player));
    }

    @Test
    void windowTitleIsReplacedInPlace() {
        WindowBridge windows = ImplLoader.load(WindowBridge.class);
        StandInPlayer player = join(0, 0);
        windows.updateTitle(player, Component.text("Shop"));
        windows.updateTitleTranslatable(player, "container.chest");
        PacketPlayOutOpenWindow plain = player.sent(PacketPlayOutOpenWindow.class).get(0);
        assertEquals(new PlainTextContents("Shop"), plain.title().contents());
        // The window id stays that of the player's open container.
        assertEquals(windows.getWindowId(player), plain.windowId());
        TranslatableContents translatable = (TranslatableContents) ((IChatMutableComponent) player.sent(PacketPlayOutOpenWindow.class).get(1).title()).contents();
        assertEquals("container.chest", translatable.key());
        // Two title changes, two inventory updates, so the items are resent after each reopen.
        assertEquals(2, player.inventoryUpdates);
        assertEquals("block.minecraft.stone", windows.getTranslationKey(Material.STONE));
        assertEquals("item.minecraft.diamond", windows.getTranslationKey(Material.DIAMOND));
    }

    @Test
    @SuppressWarnings("unchecked")
    void treeIsHandedToTheSetterAndTheGroundRestored() {
        TreeGenerator<Object> trees = ImplLoader.load(TreeGenerator.class);
        java.util.Map<Vector, BlockData> placed = new java.util.HashMap<>();
        // Catches every block the generator would place, by position, so that nothing reaches the
        // world.
        BlockDataSetter setter = (block, data) -> placed.put(block.getLocation().toVector(), data);
        world.setType(2000, 63, 0, Material.DIRT);
        // With false, the tree grows at y 64 on the dirt placed below it.
        assertTrue(trees.growTree(new Location(world, 2000, 64, 0), TreeType.TREE, setter, false));
        assertEquals(Material.OAK_LOG, placed.get(new Vector(2000, 64, 0)).getMaterial());
        // The ground is unchanged and the trunk spot is still air, so all placement went through
        // the setter.
        assertEquals(Material.DIRT, world.getBlockData(2000, 63, 0).getMaterial());
        assertEquals(Material.AIR, world.getBlockData(2000, 64, 0).getMaterial());

        placed.clear();
        world.setType(2010, 299, 0, Material.DIRT);
        world.setType(2010, 300, 0, Material.DIRT);
        // Given y is 0 with true as the last argument, and the trunk starts at 301, just above the
        // top dirt at 300.
        assertTrue(trees.growTree(new Location(world, 2010, 0, 0), TreeType.TREE, setter, true));
        assertEquals(Material.OAK_LOG, placed.get(new Vector(2010, 301, 0)).getMaterial());
        // 2010 divided by 16, rounded down, is chunk 125; its surface height at that column is
        // 301.
        assertEquals(301, RegistryHolder.getHeight(world.getChunkAt(125, 0), 2010, 0, HeightMap.WORLD_SURFACE));

        placed.clear();
        world.setType(2020, 64, 0, Material.WATER);
        // Water at the trunk spot fails.
        assertFalse(trees.growTree(new Location(world, 2020, 64, 0), TreeType.TREE, setter, false));
        world.setType(2030, 63, 0, Material.OAK_LEAVES);
        // Leaves below the trunk spot also fail, and neither failure reaches the setter.
        assertFalse(trees.growTree(new Location(world, 2030, 64, 0), TreeType.TREE, setter, false));
        assertTrue(placed.isEmpty());
    }

    @Test
    void chunkAccessGivesTheServersChunk() {
        CraftChunk chunk = (CraftChunk) world.getChunkAt(3, -2);
        // The server chunk has the same coordinates, negative z included.
        Chunk nms = ChunkAccess1_20_R3.getNmsChunk(chunk);
        assertEquals(3, nms.x);
        assertEquals(-2, nms.z);
    }
}
