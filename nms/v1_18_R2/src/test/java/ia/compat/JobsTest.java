/*
 * Checks the 1.18 R2 ability, packet dispatcher, biome, chunk resend, collision, falling-block
 * shadow, particle, resource-pack, slime and window-title helpers against one server object for
 * v1_18_R2 that every test shares. Tests join players through join and compare what each one was
 * sent or had written to its channel. The chunk-map packets carry biomes, so biome tests pass the
 * sent list through positions and compare it with chunks, which matches only the chunk coordinates
 * and the unload-then-map order. Players of tests that depend on broadcasts or resends stand at x
 * coordinates of their own (500, 3000, 4000) because server state persists between tests.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.core.Holder;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.chat.ChatComponentText;
import net.minecraft.network.chat.ChatMessage;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutGameStateChange;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.network.protocol.game.PacketPlayOutResourcePackSend;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.protocol.game.PacketPlayOutUnloadChunk;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_18_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_18_R2.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class JobsTest {
    static final StandInServer server = StandInServer.running("v1_18_R2");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Counts joins across all tests so that every player name is new, starting at "p1".
     */
    static int players;

    static StandInPlayer join(double x, double z) {
        return server.join("p" + ++players, new Location(world, x, 64, z));
    }

    /** The packets resending the chunks at these x, z pairs. */
    static List<Object> chunks(int... xz) {
        List<Object> packets = new java.util.ArrayList<>();
        for (int i = 0; i < xz.length; i += 2)
            packets.addAll(List.of(new PacketPlayOutUnloadChunk(xz[i], xz[i + 1]), new ClientboundLevelChunkWithLightPacket(xz[i], xz[i + 1], null)));
        return packets;
    }

    /** What was sent, the chunk packets without the biomes they carry. */
    static List<Object> positions(List<Object> sent) {
        // Only chunk-map packets are rebuilt, keeping x and z. Every other packet passes through
        // unchanged, so unload packets still compare fully.
        return sent.stream().map(o -> o instanceof ClientboundLevelChunkWithLightPacket c ? new ClientboundLevelChunkWithLightPacket(c.x(), c.z(), null) : o).toList();
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        var player = join(0, 0);
        player.gameMode = GameMode.CREATIVE;
        // The game-state packet goes out at once with reason d and value 1. The abilities packet
        // only follows on the 5th tick, and instabuild is true for the creative player.
        PacketSender.refreshAbilities(player);
        var state = player.sent(PacketContainer.class).get(0);
        assertEquals(PacketType.Play.Server.GAME_STATE_CHANGE, state.getType());
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        assertEquals(1f, state.getFloat().read(0));
        server.tick(4);
        assertTrue(player.sent(PacketPlayOutAbilities.class).isEmpty());
        server.tick(1);
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);

        PacketSender.resetFlySpeed(player);
        // resetFlySpeed sends a second PacketContainer whose first float is 3.
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        var spectator = join(0, 0);
        spectator.gameMode = GameMode.SPECTATOR;
        // A spectator gets neither packet, even after 6 ticks.
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        server.tick(6);
        assertTrue(spectator.sent.isEmpty());
    }

    @Test
    void abilitiesPacketCarriesTheGivenFlagsOnly() {
        var player = join(0, 0);
        player.walkSpeed = 0.3f;
        // The packet takes canFly, flying and fly speed from the arguments and the walk speed from
        // the player. The player's own allowFlight, flying and flySpeed keep their defaults of
        // false, false and 0.1.
        PacketSender.getAdapter().sendAbilities(player, true, true, 0.7f);
        var sent = player.sent(PacketPlayOutAbilities.class).get(0);
        assertEquals(List.of(true, true, 0.7f, 0.3f), List.of(sent.canFly, sent.flying, sent.flyingSpeed, sent.walkingSpeed));
        assertEquals(List.of(false, false, 0.1f), List.of(player.allowFlight, player.flying, player.flySpeed));
    }

    @Test
    void dispatcherWritesToTheChannelAndBroadcastsToTrackers() {
        var dispatcher = PacketManager.getDispatcher();
        var player = join(500, 0);
        var raw = new PacketDataSerializer(Unpooled.buffer()).writeByte(7);
        // sendRaw writes straight to the channel. Each written() check sees only what was written
        // since the previous check.
        PacketManager.sendRaw(player, raw);
        assertEquals(List.of(raw), player.written());

        // The flag is static, so the finally block restores false even if an assertion fails.
        Features.usePipelineHelper = true;
        try {
            PacketManager.sendRaw(player, raw);
            PacketManager.sendRaw(player, raw);
            assertEquals(List.of(raw, raw), player.written());
        } finally {
            Features.usePipelineHelper = false;
        }

        var destroy = dispatcher.createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids);
        dispatcher.sendPacketData(player, destroy);
        assertEquals(List.of(destroy), player.written());

        var near = join(510, 0);
        var far = join(800, 0);
        // Broadcasting from the player's own handle reaches that player and near (10 blocks away)
        // but not far (300 blocks away).
        dispatcher.broadcastPacket(((CraftPlayer) player).getHandle(), destroy);
        assertEquals(List.of(destroy), player.sent);
        assertEquals(player.sent, near.sent);
        assertTrue(far.sent.isEmpty());

        assertNotNull(PacketDispatcher.pipelines.get(player));
        // Removing the player drops its encoder context, and a later sendRaw and clearAll still
        // run without error.
        PacketManager.removePlayer(player);
        assertNull(PacketDispatcher.encoderContexts.get(player));
        PacketManager.sendRaw(player, raw);
        dispatcher.clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));
    }

    @Test
    void soundAndEffectPackets() {
        PacketDispatcher<?, Object, Object> dispatcher = PacketManager.getDispatcher();
        var sound = dispatcher.createSoundEffect("block.stone.break");
        var packet = new PacketPlayOutNamedSoundEffect(null);
        // setField puts the created sound into the packet, and getSoundName returns it with the
        // "minecraft" namespace added.
        dispatcher.setField(packet, sound);
        assertSame(sound, packet.b());
        assertEquals("minecraft:block.stone.break", dispatcher.getSoundName(packet));

        var effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 4, 42);
        assertEquals(PacketType.Play.Server.ENTITY_EFFECT, effect.getType());
        var ints = effect.getIntegers();
        // The integers read 42 (the last argument), then 1, then the duration 100. The two byte
        // arguments, 2 and 4, are the only bytes.
        assertEquals(List.of(42, 1, 100), List.of(ints.read(0), ints.read(1), ints.read(2)));
        assertEquals(List.of((byte) 2, (byte) 4), List.of(effect.getBytes().read(0), effect.getBytes().read(1)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void biomesAreWrittenPerCellAndResentToNearbyPlayers() {
        // Block x 3001 is in chunk 187 (3001 / 16, floored). far at 3100 is in chunk 193 and
        // receives no resends.
        BiomeHandler<CraftChunk> biomes = (BiomeHandler<CraftChunk>) BiomeHelper.getProvider();
        var near = join(3000, 0);
        var far = join(3100, 0);
        var block = world.getBlockAt(3001, 64, 1);
        biomes.setBiome2(block, "minecraft", "desert");
        assertEquals("minecraft:desert", ((Holder<BiomeBase>) biomes.getBiome2(block)).a().key());
        // Biomes are stored per 4-block cell. x 3001 and 3003 both divide to cell 750, y 64 and 67
        // to 16, and z 1 and 3 to 0, so (3003, 67, 3) turns desert too. x 3004 starts cell 751 and
        // stays plains.
        assertEquals(Biome.DESERT, world.getBlockAt(3003, 67, 3).getBiome());
        assertEquals(Biome.PLAINS, world.getBlockAt(3004, 64, 1).getBiome());
        assertEquals(chunks(187, 0), positions(near.sent));
        assertTrue(far.sent.isEmpty());

        var inCell2 = new Location(world, 3005, 64, 1);
        // With false the biome is written but no chunk is resent, so near still holds the single
        // resend from before.
        biomes.setBiomeAt(inCell2, "minecraft", "forest", false);
        assertEquals(Biome.FOREST, inCell2.getBlock().getBiome());
        assertEquals(chunks(187, 0), positions(near.sent));
        biomes.setLocationBiome(inCell2, "minecraft", "taiga");
        assertEquals(Biome.TAIGA, inCell2.getBlock().getBiome());
        // Lists: every element is written and each chunk resent once.
        biomes.setLocationBiomes(List.of(block.getLocation(), new Location(world, 3020, 64, 1)), "minecraft", "jungle");
        assertEquals(Biome.JUNGLE, world.getBlockAt(3020, 64, 1).getBiome());
        // 3001 and 3002 share chunk 187, and 3020 is in chunk 188. Each chunk is resent once per
        // call, however many blocks it holds.
        biomes.setBlockBiomes(List.of(block, world.getBlockAt(3002, 64, 1), world.getBlockAt(3020, 64, 1)), "minecraft", "swamp");
        assertEquals(Biome.SWAMP, world.getBlockAt(3020, 64, 1).getBiome());
        // An unknown "ia" key changes nothing and sends nothing, through either setter.
        biomes.setBiome2(block, "ia", "no_such");
        biomes.setBlockBiomes(List.of(block), "ia", "no_such");
        assertEquals(Biome.SWAMP, block.getBiome());
        // Six resends in order: one each from setBiome2 and setLocationBiome, then chunks 187 and
        // 188 from each list call.
        assertEquals(chunks(187, 0, 187, 0, 187, 0, 188, 0, 187, 0, 188, 0), positions(near.sent));

        // A chunk is resent once all of its blocks are written.
        near.sent.clear();
        biomes.setBlockBiomes(List.of(block, world.getBlockAt(3005, 64, 1)), "minecraft", "ocean");
        // Index 1 is the map packet after the unload at 0. It already shows ocean for the second
        // block of the list.
        assertEquals("minecraft:ocean", ((ClientboundLevelChunkWithLightPacket) near.sent.get(1)).biomes().get(StandInWorld.key(3005, 64, 1)));
        biomes.setLocationBiomes(List.of(block.getLocation(), new Location(world, 3005, 64, 1)), "minecraft", "river");
        assertEquals("minecraft:river", ((ClientboundLevelChunkWithLightPacket) near.sent.get(3)).biomes().get(StandInWorld.key(3005, 64, 1)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void chunksAreResentOrSentToOnePlayer() {
        var biomes = BiomeHelper.getProvider();
        var player = join(4000, 0);
        var at = player.getLocation();
        // The player at x 4000 is in chunk 250 (4000 / 16), so refreshChunk resends (250, 0). The
        // two sendChunkUpdate calls then resend the chunks they were given to the players around
        // at.
        biomes.refreshChunk(at);
        biomes.sendChunkUpdate(world.getChunkAt(251, 1), at);
        ((BiomeHandler<CraftChunk>) biomes).sendChunkUpdate((CraftChunk) world.getChunkAt(250, 2), at);
        assertEquals(chunks(250, 0, 251, 1, 250, 2), positions(player.sent));

        player.sent.clear();
        // sendChunkTo and sendChunkAt send only the map packet, with no unload before it.
        // Coordinates 37 and -1 floor-divide by 16 to chunk (2, -1).
        biomes.sendChunkTo(world.getChunkAt(3, 4), player);
        biomes.sendChunkAt(world, 37, -1, player);
        assertEquals(List.of(new ClientboundLevelChunkWithLightPacket(3, 4, null), new ClientboundLevelChunkWithLightPacket(2, -1, null)), positions(player.sent));
        server.quit(player);
        // After the player has quit, nothing more is sent, so the count stays at 2.
        biomes.sendChunkTo(world.getChunkAt(3, 4), player);
        assertEquals(2, player.sent.size());
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        world.setType(1000, 64, 5, Material.STONE);
        world.setType(1000, 64, 3, Material.FERN);
        var from = new Location(world, 1000.5, 64.5, 0.5);
        var hit = new Vector(1000.5, 64.5, 5);
        // The ray along z passes the fern at z 3 and stops on the face of the stone at z 5. A ray
        // ending at z 4.5 hits nothing, and a distance of 8 from z 0.5 reaches z 8.5.
        assertEquals(hit, CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 10.5)));
        assertNull(CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 4.5)));
        assertEquals(hit, CollisionUtil.rayTrace(from, 8));
        // With false the fern at z 3 stops the ray instead.
        assertEquals(new Vector(1000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, new Location(world, 1000.5, 64.5, 10.5), false));

        var entity = server.spawn(new Location(world, 1000.5, 70, 20.5), EntityType.ZOMBIE);
        var stone = new HashSet<>(Set.of(CraftMagicNumbers.getBlock(Material.STONE)));
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 71, 20, Material.DIRT);
        // Dirt at y 71 lies inside the zombie's box but is not in the set, so the result is
        // ANOTHER_BLOCK.
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 69, 20, Material.STONE);
        // Stone at y 69 lies just below the feet at y 70 and still matches, so the scanned box
        // reaches past the entity's bottom.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void fallingBlockShadowIsSpawnedMovedAndDestroyed() {
        var player = join(0, 0);
        var viewer = new Viewer(player);
        var other = join(0, 0);
        var hidden = new Viewer(other);
        hidden.active = false;
        var shadow = FallingBlockShadow.create(new Location(world, 2, 64, 3));
        shadow.spawnFor(List.of(viewer, hidden));
        PacketPlayOutSpawnEntity spawn = (PacketPlayOutSpawnEntity) player.sent.get(0);
        // The shadow is raised 0.35 above the given y, and its metadata packet shares the spawn's
        // entity id. The inactive viewer gets neither packet.
        assertEquals(64.35, spawn.y(), 1e-9);
        assertEquals(spawn.entityId(), ((PacketPlayOutEntityMetadata) player.sent.get(1)).entityId());
        assertTrue(other.sent.isEmpty());

        player.sent.clear();
        shadow.moveTo(5, 65, 6, List.of(viewer));
        var teleport = player.sent(PacketContainer.class).get(0);
        assertEquals(spawn.entityId(), teleport.getModifier().read(0));
        assertEquals(65.35, (double) teleport.getModifier().read(2), 1e-9);
        // A second move to the same position sends nothing, so one teleport remains.
        shadow.moveTo(5, 65, 6, List.of(viewer));
        assertEquals(1, player.sent.size());

        Features.useRawPackets = true;
        try {
            shadow.moveTo(7, 66, 8, List.of(viewer));
        } finally {
            Features.useRawPackets = false;
        }
        // In raw mode the teleport is written as a buffer: the teleport id byte, the entity id
        // byte, then x and y doubles, with y raised by 0.35.
        var buf = ((PacketDataSerializer) player.written().get(0)).buffer;
        assertEquals(ProtocolIds.teleportId, buf.readByte());
        assertEquals(spawn.entityId(), buf.readByte());
        assertEquals(7, buf.readDouble());
        assertEquals(66.35, buf.readDouble(), 1e-9);

        player.sent.clear();
        shadow.destroyFor(List.of(viewer, hidden));
        assertArrayEquals(new int[]{spawn.entityId()}, ((PacketPlayOutEntityDestroy) player.sent.get(0)).ids);
        // destroyFor also reaches the inactive viewer, which spawnFor skipped.
        assertEquals(1, other.sent.size());
        // A viewer added after the moves is shown the shadow where it was moved to.
        shadow.spawnFor(List.of(viewer));
        assertEquals(66.35, player.sent(PacketPlayOutSpawnEntity.class).get(0).y(), 1e-9);
    }

    @Test
    void particlesByBukkitNameOrVanillaKey() {
        var particles = ParticleRegistry.api();
        // Lookups accept a namespaced vanilla key, a bare vanilla key or a lower-case Bukkit enum
        // name, and return null for an unknown key.
        assertEquals(Particle.EXPLOSION_NORMAL, particles.particleFor("minecraft:poof"));
        assertEquals(Particle.CRIT_MAGIC, particles.particleFor("enchanted_hit"));
        assertEquals(Particle.SPELL_WITCH, particles.particleFor("spell_witch"));
        assertNull(particles.particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void resourcePacksAreSentWithoutIdsUntilQuit() {
        var player = join(0, 0);
        // Each call sends its own packet, and the player keeps an entry in uuidByPlayer until they
        // quit.
        ResourcePackManager.sendResourcePack(player, "http://a/1.zip", "abc", true, "Please");
        ResourcePackManager.sendResourcePack(player, "http://a/2.zip", "def", false, "Again");
        assertEquals(List.of(new PacketPlayOutResourcePackSend("http://a/1.zip", "abc", true, new ChatComponentText("Please")),
                new PacketPlayOutResourcePackSend("http://a/2.zip", "def", false, new ChatComponentText("Again"))), player.sent);
        assertTrue(ResourcePackManager.uuidByPlayer.containsKey(player));
        server.quit(player);
        assertFalse(ResourcePackManager.uuidByPlayer.containsKey(player));
    }

    @Test
    void slimeSizeGoesIntoItsDataWatcher() {
        Slime slime = (Slime) server.spawn(new Location(world, 0, 64, 0), EntityType.SLIME);
        // setSize changes the size that getSize reports afterwards.
        SlimeSizes.setSize(slime, 4);
        assertEquals(4, slime.getSize());
    }

    @Test
    void windowTitleIsReplacedInPlace() {
        // ImplLoader picks the WindowBridge implementation. Each title update sends an open-window
        // packet under the player's current window id and triggers one inventory update, hence 2
        // after two calls.
        var windows = ImplLoader.load(WindowBridge.class);
        var player = join(0, 0);
        windows.updateTitle(player, Component.text("Shop"));
        windows.updateTitleTranslatable(player, "container.chest");
        var opened = player.sent(PacketPlayOutOpenWindow.class);
        assertEquals(new ChatComponentText("Shop"), opened.get(0).title());
        assertEquals(windows.getWindowId(player), opened.get(0).windowId());
        assertEquals(new ChatMessage("container.chest"), opened.get(1).title());
        assertEquals(2, player.inventoryUpdates);
        assertEquals("block.minecraft.stone", windows.getTranslationKey(Material.STONE));
    }
}
