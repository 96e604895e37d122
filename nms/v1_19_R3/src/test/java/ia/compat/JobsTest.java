/*
 * Checks the compatibility helpers against the in-process StandInServer. Each test calls a helper
 * for packets, biomes, chunks, collision, falling-block shadows, particles, resource packs,
 * slimes, window titles or trees, then reads what the joined players were sent or written, or what
 * the world now holds. The server, its first world and the player counter are static, so ticks,
 * joins and block or biome changes persist from test to test. The tests work in separate x ranges
 * of that shared world (0, 500, 1000, 2000, 3000). Tests that toggle a static Features flag set it
 * back before their next assertion.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.events.PacketContainer;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.core.Holder;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.effect.MobEffectList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.TreeType;
import org.bukkit.block.Biome;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R3.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class JobsTest {
    /**
     * Started once for the whole class, so every test runs on the same server and sees what
     * earlier tests left.
     */
    static final StandInServer server = StandInServer.running("v1_19_R3");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Shared counter that keeps join names unique across all tests: the first join is p1, the next
     * p2, and so on.
     */
    static int players;

    static Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    /**
     * Joins at y 64. The spectator check below shows a freshly joined player's sent list starts
     * empty, so each test reads only what its own calls produced.
     */
    static StandInPlayer join(double x, double z) {
        return server.join("p" + ++players, at(x, 64, z));
    }

    /**
     * Flattens every chunk-biomes packet sent to the player, in send order, into the x of each
     * chunk it carries. Block x 3001 lies in chunk 3001 >> 4 = 187, which is where the biome
     * test's numbers come from.
     */
    static List<Integer> resent(StandInPlayer player) {
        return player.sent(ClientboundChunksBiomesPacket.class).stream().flatMap(p -> p.chunks().stream()).map(c -> c.x).toList();
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        var player = join(0, 0);
        player.gameMode = GameMode.CREATIVE;
        // For creative the game-state packet carries 1f at once. The abilities packet follows only
        // after five ticks, which the tick(4) then tick(1) split pins down exactly.
        PacketSender.refreshAbilities(player);
        var state = player.sent(PacketContainer.class).get(0);
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        assertEquals(1f, state.getFloat().read(0));
        server.tick(4);
        assertTrue(player.sent(PacketPlayOutAbilities.class).isEmpty());
        server.tick(1);
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);
        // resetFlySpeed goes out as a second PacketContainer whose first float is 3f.
        PacketSender.resetFlySpeed(player);
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        // A spectator gets nothing from either call, not even once the delayed abilities packet
        // would have been due.
        var spectator = join(0, 0);
        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        server.tick(6);
        assertTrue(spectator.sent.isEmpty());
    }

    @Test
    void abilitiesPacketCarriesTheGivenFlagsOnly() {
        var player = join(0, 0);
        player.walkSpeed = 0.3f;
        // Both flags and the 0.7 fly speed come from the arguments, but the walk speed comes from
        // the player (0.3). The player's own flight fields are left untouched.
        PacketSender.getAdapter().sendAbilities(player, true, true, 0.7f);
        var sent = player.sent(PacketPlayOutAbilities.class).get(0);
        assertTrue(sent.canFly && sent.flying);
        assertEquals(List.of(0.7f, 0.3f), List.of(sent.flyingSpeed, sent.walkingSpeed));
        assertFalse(player.allowFlight || player.flying);
    }

    @Test
    void dispatcherWritesBuffersAndPackets() {
        var player = join(0, 0);
        var raw = new PacketDataSerializer(Unpooled.buffer()).writeByte(7);
        // written() yields only what reached the channel since its previous call, as the lists of
        // one, two and then one entry show. sendRaw reaches the channel both with and without the
        // pipeline helper.
        PacketManager.sendRaw(player, raw);
        assertEquals(List.of(raw), player.written());
        // Static flag. It is set back before the next assertion, so later tests run on the default
        // path.
        Features.usePipelineHelper = true;
        PacketManager.sendRaw(player, raw);
        PacketManager.sendRaw(player, raw);
        Features.usePipelineHelper = false;
        assertEquals(List.of(raw, raw), player.written());

        var dispatcher = PacketManager.getDispatcher();
        Object destroy = dispatcher.createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids);
        dispatcher.sendPacketData(player, destroy);
        assertEquals(List.of(destroy), player.written());

        // Removal drops the player's encoder context. The sendRaw after it runs before clearAll,
        // so whatever it records for the player must be gone from both maps once clearAll returns.
        PacketManager.removePlayer(player);
        assertNull(PacketDispatcher.encoderContexts.get(player));
        PacketManager.sendRaw(player, raw);
        dispatcher.clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player) || PacketDispatcher.pipelines.containsKey(player));
    }

    @Test
    void broadcastReachesTrackersAndItself() {
        // near is 10 blocks from self and far is 300, so only near is placed to track self.
        StandInPlayer self = join(500, 0), near = join(510, 0), far = join(800, 0);
        var dispatcher = PacketManager.getDispatcher();
        Object packet = dispatcher.createDestroyPacket(1);
        var handle = ((CraftPlayer) self).getHandle();
        // The packet reaches the entity's own player as well as its tracker, while far gets none.
        dispatcher.broadcastPacket(handle, packet);
        assertEquals(List.of(packet), self.sent);
        assertEquals(List.of(packet), near.sent);
        assertTrue(far.sent.isEmpty());

        // With the tracker cleared, broadcast still reaches self and near.
        handle.tracker = null;
        dispatcher.broadcastPacket(handle, packet);
        assertEquals(List.of(packet, packet), self.sent);
        assertEquals(List.of(packet, packet), near.sent);
    }

    @Test
    void soundAndEffectPackets() {
        var dispatcher = PacketManager.getDispatcher();
        Object sound = dispatcher.createSoundEffect("block.stone.break");
        var packet = new PacketPlayOutNamedSoundEffect(Holder.a(SoundEffect.a(new MinecraftKey("x:y"))));
        // setField replaces the x:y sound the packet was built with. getSoundName reports the new
        // sound with the minecraft namespace added.
        dispatcher.setField(packet, sound);
        assertSame(sound, packet.a().a());
        assertEquals("minecraft:block.stone.break", dispatcher.getSoundName(packet));

        // The integers come out as entity id 42, then duration 100. The effect for SPEED sits in
        // modifier 1, and the two byte arguments keep their order: 2, then 6.
        var effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 6, 42);
        assertEquals(List.of(42, 100), List.of(effect.getIntegers().read(0), effect.getIntegers().read(1)));
        assertEquals(MobEffectList.byId(1), effect.getModifier().read(1));
        assertEquals(List.of((byte) 2, (byte) 6), List.of(effect.getBytes().read(0), effect.getBytes().read(1)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void biomesAreWrittenAndTheirChunksResent() {
        // The cast exposes the CraftChunk overload of sendChunkUpdate used at the end of this
        // test.
        var biomes = (BiomeHandler<CraftChunk>) BiomeHelper.getProvider();
        var player = join(3000, 0);
        var block = world.getBlockAt(3001, 64, 1);
        // Biomes change per 4-block cell. x 3001 and 3003 both give >> 2 = 750, and y 64 and 67
        // both give 16, so (3003, 67, 3) turns forest. x 3004 falls in cell 751 and stays plains.
        biomes.setBiome2(block, "minecraft", "forest");
        assertEquals(List.of(Biome.FOREST, Biome.PLAINS), List.of(world.getBlockAt(3003, 67, 3).getBiome(), world.getBlockAt(3004, 64, 1).getBiome()));
        assertEquals(List.of(187), resent(player));
        assertSame(biomes.resolveBiome("minecraft", "forest"), biomes.getBiome2(block));
        assertEquals("minecraft:forest", biomes.getBiomeKey(block));

        // These three calls add only one resend of chunk 187. The final TAIGA shows setBiomeAt
        // still wrote with false, and the unknown key leaves the biome as it was.
        biomes.setLocationBiome(block.getLocation(), "minecraft", "desert");
        biomes.setBiomeAt(block.getLocation(), "minecraft", "taiga", false);
        biomes.setBiome2(block, "minecraft", "no_such");
        assertEquals(Biome.TAIGA, block.getBiome());
        assertEquals(List.of(187, 187), resent(player));

        var other = at(3040, 64, 0);
        // Each batch resends every distinct chunk once, in first-seen order. This list maps to
        // chunks 187, 190, 187, giving 187, 190. The next maps to 190, 187, 187, giving 190, 187.
        // Together they give 187, 190, 190, 187.
        biomes.setLocationBiomes(List.of(block.getLocation(), other, at(3005, 64, 1)), "minecraft", "swamp");
        assertEquals(Biome.SWAMP, other.getBlock().getBiome());
        biomes.setBlockBiomes(List.of(other.getBlock(), block, world.getBlockAt(3005, 64, 1)), "minecraft", "jungle");
        assertEquals(Biome.JUNGLE, block.getBiome());
        assertEquals(List.of(187, 190, 190, 187), resent(player).subList(2, 6));

        // refreshChunk resends the chunk holding x 3020 (3020 >> 4 = 188). Both sendChunkUpdate
        // overloads resend the given chunk when the second argument is null.
        biomes.refreshChunk(at(3020, 64, 0));
        biomes.sendChunkUpdate(world.getChunkAt(192, 1), null);
        biomes.sendChunkUpdate((CraftChunk) world.getChunkAt(193, 0), null);
        assertEquals(List.of(188, 192, 193), resent(player).subList(6, 9));
    }

    @Test
    void chunksAreSentToOnePlayer() {
        var biomes = BiomeHelper.getProvider();
        var player = join(0, 0);
        // sendChunkTo takes chunk coordinates, while sendChunkAt takes block coordinates: 4100 >>
        // 4 = 256 and 50 >> 4 = 3.
        biomes.sendChunkTo(world.getChunkAt(250, 2), player);
        biomes.sendChunkAt(world, 4100, 50, player);
        var sent = player.sent(ClientboundLevelChunkWithLightPacket.class);
        assertEquals(List.of(250, 2, 256, 3), List.of(sent.get(0).chunk().x, sent.get(0).chunk().z, sent.get(1).chunk().x, sent.get(1).chunk().z));
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        // The fern at z 3 lets rayTrace pass but stops rayTraceBetween when its last argument is
        // false.
        world.setType(1000, 64, 5, Material.STONE);
        world.setType(1000, 64, 3, Material.FERN);
        var from = at(1000.5, 64.5, 0.5);
        // The hit point is the stone's near face, z 5. A ray ending at z 4.5 falls short and
        // yields null, and a length of 8 from z 0.5 reaches the face too.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, at(1000.5, 64.5, 10.5)));
        assertNull(CollisionUtil.rayTrace(from, at(1000.5, 64.5, 4.5)));
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        assertEquals(new Vector(1000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, at(1000.5, 64.5, 10.5), false));

        // The zombie stands at y 70 with nothing around it. Dirt at y 71 gives ANOTHER_BLOCK.
        // Adding stone at y 69 gives MATCHED_BLOCK with the dirt still there, so a match outranks
        // another block.
        var entity = server.spawn(at(1000.5, 70, 20.5), EntityType.ZOMBIE);
        // The set holds server block objects from CraftMagicNumbers, not Bukkit materials.
        var stone = new HashSet<Object>(Set.of(CraftMagicNumbers.getBlock(Material.STONE)));
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 71, 20, Material.DIRT);
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 69, 20, Material.STONE);
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void fallingBlockShadowIsSpawnedMovedAndDestroyed() {
        StandInPlayer player = join(0, 0), other = join(0, 0);
        Viewer viewer = new Viewer(player), hidden = new Viewer(other);
        // An inactive viewer is skipped by spawnFor but still receives the destroy below.
        hidden.active = false;
        var shadow = FallingBlockShadow.create(at(2, 64, 3));
        shadow.spawnFor(List.of(viewer, hidden));
        var spawn = player.sent(PacketPlayOutSpawnEntity.class).get(0);
        // The shadow's y sits 0.35 above the given y, here 64 to 64.35. The same holds in the
        // teleport packet and the raw buffer, while x is written unshifted (7).
        assertEquals(64.35, spawn.y(), 1e-9);
        assertTrue(other.sent.isEmpty());

        shadow.moveTo(5, 65, 6, List.of(viewer));
        shadow.moveTo(5, 65, 6, List.of(viewer));
        var teleport = player.sent(PacketContainer.class).get(0);
        assertEquals(spawn.entityId(), teleport.getModifier().read(0));
        assertEquals(65.35, (double) teleport.getModifier().read(2), 1e-9);
        // spawnFor sent two packets. The second move to the same spot sent nothing, so one
        // teleport brings the count to three.
        assertEquals(3, player.sent.size());

        // With raw packets, the teleport is written as a buffer holding the teleport id byte, the
        // entity id byte, then x and y as doubles.
        Features.useRawPackets = true;
        shadow.moveTo(7, 66, 8, List.of(viewer));
        Features.useRawPackets = false;
        var buf = ((PacketDataSerializer) player.written().get(0)).buffer;
        assertEquals(ProtocolIds.teleportId, buf.readByte());
        assertEquals(spawn.entityId(), buf.readByte());
        assertEquals(7, buf.readDouble());
        assertEquals(66.35, buf.readDouble(), 1e-9);

        shadow.destroyFor(List.of(viewer, hidden));
        assertArrayEquals(new int[]{spawn.entityId()}, player.sent(PacketPlayOutEntityDestroy.class).get(0).ids);
        // other, whose viewer is inactive, ends with exactly one packet: the destroy.
        assertEquals(1, other.sent.size());
        // A viewer added after the moves is shown the shadow where it was moved to.
        shadow.spawnFor(List.of(viewer));
        assertEquals(66.35, player.sent(PacketPlayOutSpawnEntity.class).get(1).y(), 1e-9);
    }

    @Test
    void particlesByKeyOrBukkitName() {
        // Lookup accepts a namespaced key, a bare key or a lower-case Bukkit enum name. An unknown
        // key gives null.
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.api().particleFor("minecraft:poof"));
        assertEquals(Particle.BLOCK_CRACK, ParticleRegistry.api().particleFor("block"));
        assertEquals(Particle.SPELL_WITCH, ParticleRegistry.api().particleFor("spell_witch"));
        assertNull(ParticleRegistry.api().particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void resourcePackIsSentUntilQuit() {
        var player = join(0, 0);
        // Each call sends its own packet. The first is compared whole, with its prompt as a
        // literal component.
        ResourcePackManager.sendResourcePack(player, "http://a/1", "abc", true, "Please");
        ResourcePackManager.sendResourcePack(player, "http://a/2", "def", false, "Again");
        var sent = player.sent(PacketPlayOutResourcePackSend.class);
        var prompt = IChatMutableComponent.a(new LiteralContents("Please"));
        assertEquals(new PacketPlayOutResourcePackSend("http://a/1", "abc", true, prompt), sent.get(0));
        // The player has an entry in uuidByPlayer after a send, and quitting removes it.
        assertTrue(ResourcePackManager.uuidByPlayer.containsKey(player));
        server.quit(player);
        assertFalse(ResourcePackManager.uuidByPlayer.containsKey(player));
    }

    @Test
    void slimeSizeGoesIntoItsDataWatcher() {
        var slime = server.spawn(at(0, 64, 0), EntityType.SLIME);
        // The size written by setSize is what Bukkit's getSize reads back.
        SlimeSizes.setSize(slime, 4);
        assertEquals(4, ((Slime) slime).getSize());
    }

    @Test
    void windowTitleIsReplacedInPlace() {
        var windows = ImplLoader.load(WindowBridge.class);
        var player = join(0, 0);
        // Each title change resends the open-window packet under the player's current window id
        // and adds one inventory update, two in all here.
        windows.updateTitle(player, Component.text("Shop"));
        windows.updateTitleTranslatable(player, "container.chest");
        var sent = player.sent(PacketPlayOutOpenWindow.class);
        assertEquals(new LiteralContents("Shop"), sent.get(0).title().contents());
        assertEquals(windows.getWindowId(player), sent.get(0).windowId());
        assertEquals("container.chest", ((TranslatableContents) sent.get(1).title().contents()).key());
        assertEquals(2, player.inventoryUpdates);
        assertEquals("block.minecraft.stone", windows.getTranslationKey(Material.STONE));
    }

    @Test
    @SuppressWarnings("unchecked")
    void treeGoesToTheSetterAndGroundIsRestored() {
        TreeGenerator<Object> trees = ImplLoader.load(TreeGenerator.class);
        var placed = new HashMap<Vector, BlockData>();
        BlockDataSetter setter = (block, data) -> placed.put(block.getLocation().toVector(), data);
        world.setType(2000, 63, 0, Material.DIRT);
        // The tree goes only to the setter: the log lands at (2000, 64, 0), while the world keeps
        // dirt below it and air at that spot.
        assertTrue(trees.growTree(at(2000, 64, 0), TreeType.TREE, setter, false));
        assertEquals(Material.OAK_LOG, placed.get(new Vector(2000, 64, 0)).getMaterial());
        assertEquals(Material.DIRT, world.getBlockData(2000, 63, 0).getMaterial());
        assertEquals(Material.AIR, world.getBlockData(2000, 64, 0).getMaterial());

        placed.clear();
        world.setType(2010, 63, 0, Material.DIRT);
        world.setType(2010, 64, 0, Material.DIRT);
        // With true, the start is moved up from y 0 to just above the dirt column, which tops out
        // at y 64, so the log lands at y 65.
        assertTrue(trees.growTree(at(2010, 0, 0), TreeType.TREE, setter, true));
        assertEquals(Material.OAK_LOG, placed.get(new Vector(2010, 65, 0)).getMaterial());

        placed.clear();
        world.setType(2020, 64, 0, Material.WATER);
        // Growth fails in water and on leaves, and a failed growth hands nothing to the setter.
        assertFalse(trees.growTree(at(2020, 64, 0), TreeType.TREE, setter, false));
        world.setType(2030, 63, 0, Material.OAK_LEAVES);
        assertFalse(trees.growTree(at(2030, 64, 0), TreeType.TREE, setter, false));
        assertTrue(placed.isEmpty());
    }
}
