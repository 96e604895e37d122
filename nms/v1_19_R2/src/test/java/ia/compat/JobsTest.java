/*
 * Checks the v1_19_R2 compatibility helpers against a StandInServer whose players keep the packets
 * sent to their connection in sent and the buffers written to their channel behind written().
 * Covered here: ability and game-mode packets, the dispatcher, biome writes with chunk resends,
 * ray traces and block scans, a falling-block shadow, particles, resource packs, slime size,
 * window titles and tree growth. Unlike the connection path in sent, the dispatcher here writes
 * packet objects to the channel. The server, world, biome handler, dispatcher and join counter are
 * static and shared, so blocks and biomes set by one test stay for the others. chunksSent counts
 * only chunk loads and clears what it read.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.events.PacketContainer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
import net.minecraft.world.inventory.Containers;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.TreeType;
import org.bukkit.craftbukkit.v1_19_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

@SuppressWarnings({"unchecked", "rawtypes"})
class JobsTest {
    // Started once; every test shares this server and its state.
    static final StandInServer server = StandInServer.running("v1_19_R2");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    // Held as a raw type, which, with the class-level suppression, lets chunks be passed to either
    // sendChunkUpdate overload.
    static final BiomeHandler biomes = BiomeHelper.getProvider();
    static final PacketDispatcher<?, Object, Object> dispatcher = PacketManager.getDispatcher();
    // Counts joins so each player gets a new name; never reset.
    static int players;

    static StandInPlayer join(double x, double z) {
        // Names run p1, p2 and on; every player stands at y 64.
        return server.join("p" + ++players, at(x, 64, z));
    }

    static Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    static String biome(int x, int y, int z) {
        // Gives the namespaced biome key at one block, for instance minecraft:plains where nothing
        // was written.
        return world.getBiomeKey(x, y, z);
    }

    /** The chunks the player was sent, as "x,z"; what it was sent is then forgotten. */
    static List<String> chunksSent(StandInPlayer player) {
        // Only full chunk loads are listed, unloads are dropped, and duplicates stay in send
        // order, so a chunk resent by two calls appears twice.
        List<String> chunks = player.sent(ClientboundLevelChunkWithLightPacket.class).stream().map(p -> p.chunk().x + "," + p.chunk().z).toList();
        // Clearing makes the next call see only later packets.
        player.sent.clear();
        return chunks;
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        StandInPlayer player = join(0, 0), spectator = join(0, 0);
        player.gameMode = GameMode.CREATIVE;
        PacketSender.refreshAbilities(player);
        PacketContainer state = player.sent(PacketContainer.class).get(0);
        // Creative mode makes refreshAbilities send a game-state packet with selector
        // PacketPlayOutGameStateChange.d and float 1.
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        assertEquals(1f, state.getFloat().read(0));
        // The abilities packet is not out after four ticks; the fifth tick sends it with
        // instabuild set.
        server.tick(4);
        assertTrue(player.sent(PacketPlayOutAbilities.class).isEmpty());
        server.tick(1);
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);
        PacketSender.resetFlySpeed(player);
        // resetFlySpeed adds a second game-state packet whose float is 3.
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        server.tick(6);
        // The spectator is sent nothing, even after six ticks.
        assertTrue(spectator.sent.isEmpty());
    }

    @Test
    void abilitiesPacketCarriesTheGivenFlagsOnly() {
        StandInPlayer player = join(0, 0);
        player.walkSpeed = 0.3f;
        // canFly, flying and flyingSpeed come from the arguments, while walkingSpeed is copied
        // from the player.
        PacketSender.getAdapter().sendAbilities(player, true, true, 0.7f);
        PacketPlayOutAbilities sent = player.sent(PacketPlayOutAbilities.class).get(0);
        assertTrue(sent.canFly && sent.flying);
        assertEquals(List.of(0.7f, 0.3f), List.of(sent.flyingSpeed, sent.walkingSpeed));
        // The player's own flight flag, flying state and default fly speed of 0.1 stay untouched.
        assertFalse(player.allowFlight || player.flying || player.flySpeed != 0.1f);
    }

    @Test
    void dispatcherWritesBuffersAndPacketsToTheChannel() {
        // Reports true once the server runs this version.
        assertTrue(PacketManager.isAvailable());
        StandInPlayer player = join(0, 0);
        PacketDataSerializer raw = new PacketDataSerializer(Unpooled.buffer()).writeByte(7);
        PacketManager.sendRaw(player, raw);
        Features.usePipelineHelper = true;
        try {
            // The finally block turns the static flag off even when a send throws.
            PacketManager.sendRaw(player, raw);
        } finally {
            Features.usePipelineHelper = false;
        }
        Object destroy = dispatcher.createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids);
        dispatcher.sendPacketData(player, destroy);
        // Plain and pipeline sends each write the buffer once, and the packet object is written to
        // the channel too, all in call order.
        assertEquals(List.of(raw, raw, destroy), player.written());

        // removePlayer drops the encoder context; a raw send afterwards still gets through.
        PacketManager.removePlayer(player);
        assertNull(PacketDispatcher.encoderContexts.get(player));
        PacketManager.sendRaw(player, raw);
        assertEquals(List.of(raw), player.written());
        dispatcher.clearAll();
        // After clearAll neither an encoder context nor a pipeline remains for the player.
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player) || PacketDispatcher.pipelines.containsKey(player));
        server.quit(player);
        // After quitting, a raw send writes nothing.
        PacketManager.sendRaw(player, raw);
        assertTrue(player.written().isEmpty());
    }

    @Test
    void broadcastReachesTrackersAndThePlayerItself() {
        StandInPlayer self = join(500, 0), near = join(510, 0), far = join(800, 0);
        Object packet = dispatcher.createDestroyPacket(1);
        dispatcher.broadcastPacket(((CraftEntity) self).getHandle(), packet);
        // A broadcast from a zombie at 505 reaches the same players as one from the player at 500,
        // so each gets two copies and the one at 800 none.
        dispatcher.broadcastPacket(((CraftEntity) server.spawn(at(505, 64, 0), EntityType.ZOMBIE)).getHandle(), packet);
        assertEquals(List.of(packet, packet), self.sent);
        assertEquals(List.of(packet, packet), near.sent);
        assertTrue(far.sent.isEmpty());
    }

    @Test
    void soundAndEffectPackets() {
        Object sound = dispatcher.createSoundEffect("block.stone.break");
        // Built with the sound x:y, which setField then replaces.
        PacketPlayOutNamedSoundEffect packet = new PacketPlayOutNamedSoundEffect(Holder.a(SoundEffect.a(new MinecraftKey("x:y"))));
        dispatcher.setField(packet, sound);
        assertEquals("minecraft:block.stone.break", dispatcher.getSoundName(packet));

        // The last argument, 42, is read back as the first integer and 100 as the second; the byte
        // arguments keep their order.
        PacketContainer effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 4, 42);
        assertEquals(List.of(42, 100), effect.getIntegers().getValues());
        assertEquals(List.of((byte) 2, (byte) 4), effect.getBytes().getValues());
        // SPEED maps to the effect with id 1, held at modifier index 1.
        assertEquals(MobEffectList.byId(1), effect.getModifier().read(1));
    }

    @Test
    void biomeIsSetInTheCellAndItsChunkResent() {
        StandInPlayer player = join(3000, 0);
        // Block 3001, 70, 2 lies in biome cell 750, 17, 0 (each coordinate shifted right by two);
        // 3000, 68, 0 and 3003, 71, 3 fall in that cell, while 2992 (cell 748), 3004 (cell 751)
        // and y 64 (cell 16) lie outside it.
        biomes.setBiome2(world.getBlockAt(3001, 70, 2), "minecraft", "desert");
        assertEquals("minecraft:desert minecraft:desert", biome(3000, 68, 0) + " " + biome(3003, 71, 3));
        assertEquals("minecraft:plains minecraft:plains", biome(2992, 64, 0) + " " + biome(3004, 70, 2));
        // Only chunk 187,0 (3001 >> 4) is resent.
        assertEquals(List.of("187,0"), chunksSent(player));
        assertEquals("minecraft:desert", biomes.getBiomeKey(world.getBlockAt(3001, 70, 2)));
        // getBiome2 returns a Holder whose a() is a BiomeBase keyed minecraft:desert.
        assertEquals(new BiomeBase(new MinecraftKey("minecraft:desert")), ((Holder) biomes.getBiome2(world.getBlockAt(3001, 70, 2))).a());

        biomes.setLocationBiome(at(3000, 90, 0), "minecraft", "forest");
        biomes.setBiomeAt(at(3000, 100, 0), "minecraft", "taiga", false);
        // Y 90 and 100 fall in cells 22 and 25 of the same column, so both writes hold.
        assertEquals("minecraft:forest minecraft:taiga", biome(3000, 90, 0) + " " + biome(3000, 100, 0));
        // The forest write resends chunk 187 once; the taiga write, with its flag false, resends
        // nothing.
        assertEquals(List.of("187,0"), chunksSent(player));

        assertNull(biomes.resolveBiome("minecraft", "no_such"));
        // An unknown key resolves to null, so the write changes nothing and sends nothing even
        // with the flag true.
        biomes.setBiomeAt(at(3001, 70, 2), "minecraft", "no_such", true);
        assertEquals("minecraft:desert", biome(3001, 70, 2));
        assertTrue(player.sent.isEmpty());
    }

    @Test
    void biomeListsAndChunkUpdatesResendEachChunkToItsViewers() {
        StandInPlayer player = join(4000, 0), far = join(9000, 0);
        biomes.setLocationBiomes(List.of(at(4000, 64, 0), at(4020, 64, 0), at(4005, 64, 0)), "minecraft", "swamp");
        biomes.setBlockBiomes(List.of(world.getBlockAt(4000, 65, 0), world.getBlockAt(4040, 65, 0), world.getBlockAt(4005, 65, 0)), "minecraft", "jungle");
        assertEquals("minecraft:swamp minecraft:plains minecraft:jungle", biome(4020, 64, 0) + " " + biome(4001, 64, 0) + " " + biome(4040, 65, 0));
        // Each call resends each chunk it touched once, in first-touched order: the swamp list
        // touches 250 (4000 and 4005) and 251 (4020), the jungle list 250 and 252 (4040), so 250
        // appears once per call.
        assertEquals(List.of("250,0", "251,0", "250,0", "252,0"), chunksSent(player));

        CraftChunk chunk = (CraftChunk) world.getChunkAt(250, 1);
        // refreshChunk at z 20 resends chunk 250,1 (20 >> 4 = 1), and both sendChunkUpdate
        // overloads still reach the player viewing that chunk with a null location.
        biomes.refreshChunk(at(4000, 64, 20));
        biomes.sendChunkUpdate((org.bukkit.Chunk) chunk, null);
        biomes.sendChunkUpdate((Object) chunk, null);
        // sendChunkTo and sendChunkAt go only to the player passed in; sendChunkAt maps block
        // 4010, -5 to chunk 250, -1 because the shift rounds down.
        biomes.sendChunkTo(chunk, far);
        biomes.sendChunkAt(world, 4010, -5, far);
        assertEquals(List.of("250,1", "250,1", "250,1"), chunksSent(player));
        assertEquals(List.of("250,1", "250,-1"), chunksSent(far));
        assertTrue(player.sent.isEmpty());
        server.quit(far);
        // After the player quits, sendChunkTo sends nothing.
        biomes.sendChunkTo(chunk, far);
        assertTrue(far.sent.isEmpty());
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        world.setType(1000, 64, 5, Material.STONE);
        world.setType(1000, 64, 3, Material.FERN);
        Location from = at(1000.5, 64.5, 0.5);
        // The hit is the stone face at z 5; rayTrace passes the fern at z 3, and a ray ending at z
        // 4.5 finds nothing.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, at(1000.5, 64.5, 10.5)));
        assertNull(CollisionUtil.rayTrace(from, at(1000.5, 64.5, 4.5)));
        // The distance form follows the default facing, toward positive z, and 8 blocks reaches
        // the stone.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        // With the flag false, the fern at z 3 stops the ray.
        assertEquals(new Vector(1000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, at(1000.5, 64.5, 10.5), false));

        var entity = server.spawn(at(1000.5, 70, 20.5), EntityType.ZOMBIE);
        HashSet<Object> stone = new HashSet<>(List.of(CraftMagicNumbers.getBlock(Material.STONE)));
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 71, 20, Material.DIRT);
        // Dirt above the zombie is found but not in the set, so the result is ANOTHER_BLOCK.
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 69, 20, Material.STONE);
        // Stone below gives MATCHED_BLOCK even with the dirt still there.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void fallingBlockShadowIsSpawnedMovedAndDestroyed() {
        StandInPlayer player = join(0, 0), other = join(0, 0);
        Viewer viewer = new Viewer(player), hidden = new Viewer(other);
        // The inactive viewer is skipped on spawn and move but still receives the destroy.
        hidden.active = false;
        FallingBlockShadow shadow = FallingBlockShadow.create(at(2, 64, 3));
        shadow.spawnFor(List.of(viewer, hidden));
        PacketPlayOutSpawnEntity spawn = (PacketPlayOutSpawnEntity) player.sent.get(0);
        int id = spawn.entityId();
        // The shadow spawns 0.35 above the given y, and every later position keeps that offset.
        assertEquals(64 + 0.35, spawn.y());
        // The metadata for the same id turns gravity off.
        assertEquals(new PacketPlayOutEntityMetadata(id, List.of(Map.entry("no_gravity", true))), player.sent.get(1));

        shadow.moveTo(5, 65, 6, List.of(viewer));
        shadow.moveTo(5, 65, 6, List.of(viewer));
        // A repeated move to the same spot sends nothing, leaving spawn, metadata and one
        // teleport.
        assertEquals(3, player.sent.size());
        // The teleport holds id, x, offset y and z, in that order.
        assertEquals(List.of(id, 5.0, 65 + 0.35, 6.0), ((PacketContainer) player.sent.get(2)).getModifier().getValues());

        Features.useRawPackets = true;
        try {
            // With raw packets on, the move goes to the channel as a buffer; finally resets the
            // static flag.
            shadow.moveTo(7, 66, 8, List.of(viewer));
        } finally {
            Features.useRawPackets = false;
        }
        var buf = ((PacketDataSerializer) player.written().get(0)).buffer;
        // The buffer starts with the byte 0x64, then the id as one byte, then x and offset y as
        // doubles.
        assertEquals(List.of(0x64, id), List.of((int) buf.readByte(), (int) buf.readByte()));
        assertEquals(List.of(7.0, 66 + 0.35), List.of(buf.readDouble(), buf.readDouble()));

        shadow.destroyFor(List.of(viewer, hidden));
        assertArrayEquals(new int[]{id}, ((PacketPlayOutEntityDestroy) other.sent.get(0)).ids);
        // The destroy is the player's fourth packet.
        assertEquals(4, player.sent.size());
        // A viewer added after the moves is shown the shadow where it was moved to.
        shadow.spawnFor(List.of(viewer));
        // Index 1 is the new spawn, since the first spawn is still in sent.
        assertEquals(66.35, player.sent(PacketPlayOutSpawnEntity.class).get(1).y(), 1e-9);
    }

    @Test
    void particlesByVanillaKeyOrBukkitName() {
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.api().particleFor("minecraft:poof"));
        // The bare vanilla key block resolves to BLOCK_CRACK, and Bukkit names such as
        // explosion_normal are accepted as well.
        assertEquals(Particle.BLOCK_CRACK, ParticleRegistry.api().particleFor("block"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.api().particleFor("explosion_normal"));
        assertNull(ParticleRegistry.api().particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void resourcePackIsSentEachTimeAndQuitForgetsThePlayer() {
        StandInPlayer player = join(0, 0);
        ResourcePackManager.sendResourcePack(player, "http://a/1.zip", "abc", true, "Please");
        ResourcePackManager.sendResourcePack(player, "http://a/2.zip", "def", false, "Again");
        // Each send yields its own packet, compared whole: URL, hash, required flag and a literal
        // prompt.
        assertEquals(List.of(new PacketPlayOutResourcePackSend("http://a/1.zip", "abc", true, IChatMutableComponent.a(new LiteralContents("Please"))),
                new PacketPlayOutResourcePackSend("http://a/2.zip", "def", false, IChatMutableComponent.a(new LiteralContents("Again")))), player.sent);
        // Sending records the player, and quitting removes the record.
        assertTrue(ResourcePackManager.uuidByPlayer.containsKey(player));
        server.quit(player);
        assertFalse(ResourcePackManager.uuidByPlayer.containsKey(player));
    }

    @Test
    void slimeSizeGoesIntoItsDataWatcher() {
        Slime slime = (Slime) server.spawn(at(0, 64, 0), EntityType.SLIME);
        // setSize writes 3 into the data watcher, which getSize reads back.
        SlimeSizes.setSize(slime, 3);
        assertEquals(3, slime.getSize());
    }

    @Test
    void windowTitleIsReplacedInPlace() {
        WindowBridge windows = ImplLoader.load(WindowBridge.class);
        StandInPlayer player = join(0, 0);
        windows.updateTitle(player, Component.text("Shop"));
        windows.updateTitleTranslatable(player, "container.chest");
        int id = windows.getWindowId(player);
        // Both packets reuse the player's current window id and Containers.a; only the title
        // contents differ.
        assertEquals(List.of(new PacketPlayOutOpenWindow(id, Containers.a, IChatMutableComponent.a(new LiteralContents("Shop"))),
                new PacketPlayOutOpenWindow(id, Containers.a, IChatMutableComponent.a(new TranslatableContents("container.chest")))), player.sent);
        // Each title change causes one inventory update.
        assertEquals(2, player.inventoryUpdates);
        // Diamond is an item, so its key starts with item.
        assertEquals("item.minecraft.diamond", windows.getTranslationKey(Material.DIAMOND));
    }

    @Test
    void treeIsHandedToTheSetterAndTheGroundRestored() {
        TreeGenerator<Object> trees = ImplLoader.load(TreeGenerator.class);
        Map<Vector, Material> placed = new HashMap<>();
        // The setter records each placement by position and material in place of the world.
        BlockDataSetter setter = (block, data) -> placed.put(block.getLocation().toVector(), data.getMaterial());
        world.setType(2000, 63, 0, Material.DIRT);
        // On dirt at 63 the tree's log goes to the setter at 2000, 64, 0.
        assertTrue(trees.growTree(at(2000, 64, 0), TreeType.TREE, setter, false));
        assertEquals(Material.OAK_LOG, placed.get(new Vector(2000, 64, 0)));
        // Afterwards the world still has dirt at 63 and air at 64, so nothing generated is left in
        // it.
        assertEquals("DIRT AIR", world.getBlockData(2000, 63, 0).getMaterial() + " " + world.getBlockData(2000, 64, 0).getMaterial());

        placed.clear();
        world.setType(2010, 63, 0, Material.DIRT);
        world.setType(2010, 64, 0, Material.DIRT);
        // With the flag true the given y of 0 is not used; the tree starts above the top block at
        // 64, putting its log at 65.
        assertTrue(trees.growTree(at(2010, 0, 0), TreeType.TREE, setter, true));
        assertEquals(Material.OAK_LOG, placed.get(new Vector(2010, 65, 0)));

        placed.clear();
        world.setType(2020, 64, 0, Material.WATER);
        // Water at the base makes growTree return false.
        assertFalse(trees.growTree(at(2020, 64, 0), TreeType.TREE, setter, false));
        world.setType(2030, 63, 0, Material.OAK_LEAVES);
        // Leaves as the ground also fail, and neither failed attempt placed anything.
        assertFalse(trees.growTree(at(2030, 64, 0), TreeType.TREE, setter, false));
        assertTrue(placed.isEmpty());
    }
}
