/*
 * Checks the v1_19_R1 compatibility helpers against a StandInServer whose players record what
 * reaches them: ability and game-mode packets, the packet dispatcher, biome writes with chunk
 * resends, ray traces and block scans, a falling-block shadow entity, particle lookup, resource
 * packs, slime size, window titles and fish hooks. Each player keeps the packets handed to its
 * connection in sent and the buffers written to its channel behind written(). The server, its
 * first world and the join counter are static, so blocks, biomes and players left by one test stay
 * for the next. The join, chunks and biome helpers create players and read results back.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.events.PacketContainer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.core.Holder;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.effect.MobEffectList;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftFishHook;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftSlime;
import org.bukkit.craftbukkit.v1_19_R1.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class JobsTest {
    /**
     * Started once for the class, so every test shares this server and whatever earlier tests put
     * into it.
     */
    static final StandInServer server = StandInServer.running("v1_19_R1");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Counts joins so each player gets a fresh name; it is never reset between tests.
     */
    static int players;

    static StandInPlayer join(double x, double z) {
        // The prefix increment runs before the name is built, so the first player is p1, the next
        // p2; every player stands at y 64.
        return server.join("p" + ++players, new Location(world, x, 64, z));
    }

    /** The chunk packets sent to the player, "-x,z" an unload and "+x,z" a whole chunk; then forgotten. */
    static String chunks(StandInPlayer player) {
        // Chunk coordinates are block coordinates shifted right by four, so a player at x 3000 is
        // in chunk 187, and an unload followed by a load of that chunk reads "-187,0 +187,0". With
        // nothing matching, the result is an empty string.
        StringBuilder found = new StringBuilder();
        for (Object o : player.sent) {
            if (o instanceof PacketPlayOutUnloadChunk u)
                found.append(" -").append(u.x()).append(',').append(u.z());
            else if (o instanceof ClientboundLevelChunkWithLightPacket c)
                found.append(" +").append(c.x).append(',').append(c.z);
        }
        // Every packet is cleared here, including the types skipped above, so the next call
        // reports only packets sent after this one.
        player.sent.clear();
        return found.toString().trim();
    }

    static Biome biome(int x, int z) {
        // Always reads at y 64; the biome writes it checks are at y 64 or, like y 67, inside the
        // same four-high biome cell.
        return world.getBlockAt(x, 64, z).getBiome();
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        StandInPlayer player = join(0, 0);
        // In creative mode refreshAbilities first sends a game-state packet whose selector is
        // PacketPlayOutGameStateChange.d and whose float is 1.
        player.gameMode = GameMode.CREATIVE;
        PacketSender.refreshAbilities(player);
        PacketContainer state = player.sent(PacketContainer.class).get(0);
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        assertEquals(1f, state.getFloat().read(0));
        // The abilities packet is held back: none has gone out after four ticks, and the fifth
        // tick sends it with instabuild set from the creative mode.
        server.tick(4);
        assertTrue(player.sent(PacketPlayOutAbilities.class).isEmpty());
        server.tick(1);
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);

        PacketSender.resetFlySpeed(player);
        // resetFlySpeed adds a second game-state packet, read through get(1), and its float is 3.
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        StandInPlayer spectator = join(0, 0);
        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        // A spectator gets neither the game-state packet nor the delayed abilities packet, even
        // after six ticks, one more than the creative player needed.
        server.tick(6);
        assertTrue(spectator.sent.isEmpty());
    }

    @Test
    void abilitiesPacketCarriesTheGivenFlagsOnly() {
        StandInPlayer player = join(0, 0);
        // walkSpeed is set so the packet can be seen copying it from the player, while canFly,
        // flying and flyingSpeed come from the arguments.
        player.walkSpeed = 0.3f;
        PacketSender.getAdapter().sendAbilities(player, true, false, 0.7f);
        PacketPlayOutAbilities sent = player.sent(PacketPlayOutAbilities.class).get(0);
        assertEquals(List.of(true, false, 0.7f, 0.3f), List.of(sent.canFly, sent.flying, sent.flyingSpeed, sent.walkingSpeed));
        // Sending the packet leaves the player's own flight flag and fly speed at their defaults,
        // so only the client is told of the change.
        assertEquals(List.of(false, 0.1f), List.of(player.allowFlight, player.flySpeed));
    }

    @Test
    void dispatcherWritesBuffersToTheChannelAndPacketsToTheConnection() {
        StandInPlayer player = join(0, 0);
        // One buffer holding a single byte is reused for every send in this method.
        PacketDataSerializer raw = new PacketDataSerializer(Unpooled.buffer()).writeByte(7);
        PacketManager.sendRaw(player, raw);
        // written() returns only what was written since its last call, which is why the next check
        // counts two writes, not three.
        assertEquals(List.of(raw), player.written());
        // With the pipeline helper on, each send still gives exactly one write; the finally block
        // resets the static flag so a failed assertion cannot leave it on for other tests.
        Features.usePipelineHelper = true;
        try {
            PacketManager.sendRaw(player, raw);
            PacketManager.sendRaw(player, raw);
            assertEquals(List.of(raw, raw), player.written());
        } finally {
            Features.usePipelineHelper = false;
        }

        Object destroy = PacketManager.getDispatcher().createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids);
        // A packet object goes to the connection and lands in sent, not in the channel writes.
        PacketManager.getDispatcher().sendPacketData(player, destroy);
        assertEquals(List.of(destroy), player.sent);

        // The sends above left an encoder context keyed by the player; removePlayer drops it, yet
        // a raw send afterwards still reaches the channel.
        assertNotNull(PacketDispatcher.encoderContexts.get(player));
        PacketManager.removePlayer(player);
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));
        PacketManager.sendRaw(player, raw);
        assertEquals(List.of(raw), player.written());
        // clearAll does not bring back the entry removed for this player.
        PacketManager.getDispatcher().clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));

        // Once the player is offline a raw send writes nothing.
        player.online = false;
        PacketManager.sendRaw(player, raw);
        assertTrue(player.written().isEmpty());
    }

    @Test
    void broadcastReachesTrackersAndTheEntityItself() {
        StandInPlayer self = join(500, 0);
        StandInPlayer near = join(510, 0);
        StandInPlayer far = join(800, 0);
        Object packet = PacketManager.getDispatcher().createDestroyPacket(1);
        // The entity's own player receives the packet along with the players tracking it: the one
        // ten blocks away is reached, the one three hundred blocks away is not.
        PacketManager.getDispatcher().broadcastPacket(((CraftPlayer) self).getHandle(), packet);
        assertEquals(List.of(packet), self.sent);
        assertEquals(List.of(packet), near.sent);
        assertTrue(far.sent.isEmpty());
    }

    @Test
    void soundAndEffectPackets() {
        PacketDispatcher<?, Object, Object> dispatcher = PacketManager.getDispatcher();
        // Only the path is given; getSoundName reports it with the minecraft namespace added.
        Object sound = dispatcher.createSoundEffect("block.stone.break");
        PacketPlayOutNamedSoundEffect packet = new PacketPlayOutNamedSoundEffect(new SoundEffect(new MinecraftKey("x:y")));
        // setField swaps the sound inside an existing packet, replacing the x:y sound it was built
        // with.
        dispatcher.setField(packet, sound);
        assertSame(sound, packet.b());
        assertEquals("minecraft:block.stone.break", dispatcher.getSoundName(packet));

        // The last argument, 42, becomes the first integer and 100 the second, while the two byte
        // arguments keep the order given.
        PacketContainer effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 6, 42);
        assertEquals(List.of(42, 100), List.of(effect.getIntegers().read(0), effect.getIntegers().read(1)));
        // SPEED is stored as the MobEffectList with id 1, at modifier index 1.
        assertEquals(new MobEffectList(1), effect.getModifier().read(1));
        assertEquals(List.of((byte) 2, (byte) 6), List.of(effect.getBytes().read(0), effect.getBytes().read(1)));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void biomesAreWrittenAndChunksResentToNearbyPlayers() {
        BiomeHandler biomes = BiomeHelper.getProvider();
        StandInPlayer near = join(3000, 0);
        StandInPlayer far = join(3100, 0);
        Block block = world.getBlockAt(3001, 64, 1);
        // A block write fills its whole four-block biome cell: 3001 and 3003 both shift right by
        // two to 750, 64 and 67 to 16, 1 and 3 to 0, so 3003, 67, 3 also reads desert.
        biomes.setBiome2(block, "minecraft", "desert");
        assertEquals(Biome.DESERT, world.getBlockAt(3003, 67, 3).getBiome());
        // The block is in chunk 187 (3001 >> 4), and only that chunk is unloaded and resent to the
        // near player; the player at 3100 is in chunk 193 and gets nothing.
        assertEquals("-187,0 +187,0", chunks(near));
        assertTrue(far.sent.isEmpty());
        // getBiome2 returns a Holder whose a() value carries the namespaced key.
        assertEquals("minecraft:desert", ((Holder<BiomeBase>) biomes.getBiome2(block)).a().key());

        biomes.setLocationBiome(new Location(world, 3020, 64, 0), "minecraft", "forest");
        assertEquals(Biome.FOREST, biome(3020, 0));
        // x 3020 lies in chunk 188, so that chunk is the one resent.
        assertEquals("-188,0 +188,0", chunks(near));
        biomes.setBiomeAt(new Location(world, 3008, 64, 0), "minecraft", "taiga", false);
        assertEquals(Biome.TAIGA, biome(3008, 0));
        // With the last flag false, setBiomeAt writes taiga at 3008 but resends no chunk.
        assertEquals("", chunks(near));

        // Every location is written, then each chunk resent once.
        biomes.setLocationBiomes(List.of(new Location(world, 3001, 64, 8), new Location(world, 3017, 64, 8), new Location(world, 3005, 64, 8)), "minecraft", "jungle");
        assertEquals(Biome.JUNGLE, biome(3017, 8));
        // Index 1 is the load of chunk 187, and it already holds jungle at 3005 even though that
        // location comes after 3017 in the list.
        assertEquals("minecraft:jungle", ((ClientboundLevelChunkWithLightPacket) near.sent.get(1)).biomes.get(StandInWorld.key(3005, 64, 8)));
        // Chunks appear in the order first touched: 187 for 3001, then 188 for 3017, and 3005 adds
        // no second resend of 187.
        assertEquals("-187,0 +187,0 -188,0 +188,0", chunks(near));
        biomes.setBlockBiomes(List.of(world.getBlockAt(3001, 64, 12), world.getBlockAt(3005, 64, 12), world.getBlockAt(3017, 64, 12)), "minecraft", "ocean");
        assertEquals(Biome.OCEAN, biome(3017, 12));
        assertEquals("minecraft:ocean", ((ClientboundLevelChunkWithLightPacket) near.sent.get(1)).biomes.get(StandInWorld.key(3005, 64, 12)));
        // Block lists take the same path as location lists: every block written, then each chunk
        // resent once.
        assertEquals("-187,0 +187,0 -188,0 +188,0", chunks(near));

        // An unknown key resolves to null; setBiome2 with it changes nothing and sends nothing.
        assertNull(biomes.resolveBiome("minecraft", "no_such"));
        biomes.setBiome2(block, "minecraft", "no_such");
        assertEquals(Biome.DESERT, block.getBiome());
        assertEquals("", chunks(near));

        Location at = near.getLocation();
        CraftChunk chunk = (CraftChunk) world.getChunkAt(187, 1);
        // refreshChunk resends the chunk of the given location, 187,0 for the near player at 3000,
        // 0; each sendChunkUpdate then resends chunk 187,1 as an unload followed by a load.
        biomes.refreshChunk(at);
        biomes.sendChunkUpdate((org.bukkit.Chunk) chunk, at);
        ((BiomeHandler<CraftChunk>) biomes).sendChunkUpdate(chunk, at);
        assertEquals("-187,0 +187,0 -187,1 +187,1 -187,1 +187,1", chunks(near));

        // sendChunkTo and sendChunkAt send only a load, with no unload first; sendChunkAt takes
        // block coordinates, and 3017, -1 map to chunk 188, -1 because the shift rounds down.
        biomes.sendChunkTo(chunk, near);
        biomes.sendChunkAt(world, 3017, -1, near);
        assertEquals("+187,1 +188,-1", chunks(near));
        // An offline player is sent nothing by sendChunkTo.
        near.online = false;
        biomes.sendChunkTo(chunk, near);
        assertEquals("", chunks(near));
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        // Stone at z 5 and a fern at z 3 lie on the ray along x 1000.5, y 64.5.
        world.setType(1000, 64, 5, Material.STONE);
        world.setType(1000, 64, 3, Material.FERN);
        Location from = new Location(world, 1000.5, 64.5, 0.5);
        // The hit is the stone's near face at z 5; the fern at z 3 does not stop rayTrace.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 10.5)));
        // A ray ending at z 4.5 stops short of the stone, so there is no hit.
        assertNull(CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 4.5)));
        // The distance form follows the location's facing, which for the default yaw of 0 is
        // toward positive z; 8 blocks reaches the stone, and 4 falls short.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        // With the flag false, rayTraceBetween stops at the fern at z 3 instead.
        assertEquals(new Vector(1000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, new Location(world, 1000.5, 64.5, 10.5), false));
        assertNull(CollisionUtil.rayTrace(from, 4));

        StandInEntity entity = server.spawn(new Location(world, 1000.5, 70, 20.5), EntityType.ZOMBIE);
        HashSet<Object> stone = new HashSet<>(Set.of(CraftMagicNumbers.getBlock(Material.STONE)));
        // Nothing yet stands next to the zombie at y 70.
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 71, 20, Material.DIRT);
        // Dirt one block up is found but is not in the set, giving ANOTHER_BLOCK.
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 69, 20, Material.STONE);
        // Stone one block down gives MATCHED_BLOCK even with the dirt still there, so a match wins
        // over another block.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void fallingBlockShadowIsSpawnedMovedAndDestroyed() {
        StandInPlayer player = join(0, 0);
        StandInPlayer other = join(0, 0);
        Viewer viewer = new Viewer(player);
        Viewer hidden = new Viewer(other);
        // An inactive viewer is skipped by spawning and moving but still receives the destroy
        // packet.
        hidden.active = false;
        FallingBlockShadow shadow = FallingBlockShadow.create(new Location(world, 2, 64, 3));
        shadow.spawnFor(List.of(viewer, hidden));
        PacketPlayOutSpawnEntity spawn = (PacketPlayOutSpawnEntity) player.sent.get(0);
        // The shadow is spawned 0.35 above the given y, so 64 becomes 64.35, and every later
        // position carries the same offset.
        assertEquals(64.35, spawn.y(), 1e-9);
        // The spawn is followed by metadata turning gravity off for the same entity id.
        assertEquals(new PacketPlayOutEntityMetadata(spawn.entityId(), List.of(Map.entry("no_gravity", true))), player.sent.get(1));
        player.sent.clear();

        // A second move to the same spot sends nothing, so the player gets one teleport and the
        // inactive viewer none.
        shadow.moveTo(5, 65, 6, List.of(viewer, hidden));
        shadow.moveTo(5, 65, 6, List.of(viewer));
        assertEquals(1, player.sent.size());
        PacketContainer teleport = (PacketContainer) player.sent.get(0);
        // The teleport holds the entity id at modifier 0 and y at modifier 2, 65 plus the offset.
        assertEquals(spawn.entityId(), teleport.getModifier().read(0));
        assertEquals(65.35, (double) teleport.getModifier().read(2), 1e-9);
        assertTrue(other.sent.isEmpty());

        // With raw packets on, the move is written to the channel as a buffer; the flag is static,
        // so finally turns it off again.
        Features.useRawPackets = true;
        try {
            shadow.moveTo(7, 66, 8, List.of(viewer));
        } finally {
            Features.useRawPackets = false;
        }
        ByteBuf buf = ((PacketDataSerializer) player.written().get(0)).buffer;
        // The buffer starts with the byte 0x66, then the entity id as one byte, then x and the
        // offset y as doubles.
        assertEquals(0x66, buf.readByte());
        assertEquals(spawn.entityId(), buf.readByte());
        assertEquals(7, buf.readDouble());
        assertEquals(66.35, buf.readDouble(), 1e-9);

        shadow.destroyFor(List.of(viewer, hidden));
        // The destroy is at index 1, after the teleport at index 0, because the raw move went to
        // written rather than sent.
        assertArrayEquals(new int[]{spawn.entityId()}, ((PacketPlayOutEntityDestroy) player.sent.get(1)).ids);
        // The destroy is the only packet the inactive viewer ever got.
        assertEquals(1, other.sent.size());
        // A viewer added after the moves is shown the shadow where it was moved to.
        shadow.spawnFor(List.of(viewer));
        // The new spawn is at 66.35, the last move's y plus the offset.
        assertEquals(66.35, player.sent(PacketPlayOutSpawnEntity.class).get(0).y(), 1e-9);
    }

    @Test
    void particlesByKeyOrBukkitName() {
        ParticleLookup particles = ParticleRegistry.api();
        // Lookup takes a namespaced vanilla key, a bare vanilla key, or a Bukkit enum name in
        // lower case; an unknown key gives null.
        assertEquals(Particle.EXPLOSION_NORMAL, particles.particleFor("minecraft:poof"));
        assertEquals(Particle.VILLAGER_HAPPY, particles.particleFor("happy_villager"));
        assertEquals(Particle.VILLAGER_HAPPY, particles.particleFor("villager_happy"));
        assertNull(particles.particleFor("minecraft:no_such"));
        // poofParticle holds what the poof key resolves to.
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void resourcePackIsSentEachTimeAndForgottenOnQuit() {
        StandInPlayer player = join(0, 0);
        // Two sends to the same player give two packets in order; the second neither replaces nor
        // suppresses the first.
        ResourcePackManager.sendResourcePack(player, "http://a/1.zip", "abc", true, "Please");
        ResourcePackManager.sendResourcePack(player, "http://a/2.zip", "def", false, "Again");
        PacketPlayOutResourcePackSend first = (PacketPlayOutResourcePackSend) player.sent.get(0);
        assertEquals(List.of("http://a/1.zip", "abc", true), List.of(first.url(), first.hash(), first.required()));
        // The prompt text becomes a literal chat component.
        assertEquals(new LiteralContents("Please"), first.prompt().contents());
        assertEquals("http://a/2.zip", ((PacketPlayOutResourcePackSend) player.sent.get(1)).url());
        // Sending records the player in uuidByPlayer, and quitting removes that entry.
        assertTrue(ResourcePackManager.uuidByPlayer.containsKey(player));
        server.quit(player);
        assertFalse(ResourcePackManager.uuidByPlayer.containsKey(player));
    }

    @Test
    void slimeSizeIsWrittenToItsDataWatcher() {
        CraftSlime slime = (CraftSlime) server.spawn(new Location(world, 0, 64, 0), EntityType.SLIME);
        // A new slime is size 1; setSize writes 4 into its data watcher, where getSize reads it
        // back.
        assertEquals(1, slime.getSize());
        SlimeSizes.setSize(slime, 4);
        assertEquals(4, slime.getSize());
    }

    @Test
    void windowTitleIsReplacedInPlace() {
        WindowBridge windows = ImplLoader.load(WindowBridge.class);
        StandInPlayer player = join(0, 0);
        // Each title change resends the open-window packet under the player's current window id,
        // with literal contents for a Component and translatable contents for a key, and each
        // causes one inventory update, two in all.
        windows.updateTitle(player, Component.text("Shop"));
        windows.updateTitleTranslatable(player, "container.chest");
        List<PacketPlayOutOpenWindow> sent = player.sent(PacketPlayOutOpenWindow.class);
        assertEquals(new LiteralContents("Shop"), sent.get(0).title().contents());
        assertEquals(windows.getWindowId(player), sent.get(0).windowId());
        assertEquals(new TranslatableContents("container.chest"), sent.get(1).title().contents());
        assertEquals(2, player.inventoryUpdates);
        // Stone is a block, so its translation key starts with block.
        assertEquals("block.minecraft.stone", windows.getTranslationKey(Material.STONE));
    }

    @Test
    void fishHookWaitTimeIsSet() {
        CraftFishHook hook = (CraftFishHook) server.spawn(new Location(world, 0, 64, 0), EntityType.FISHING_HOOK);
        // setWaitTime writes the hook handle's field as, 40 here.
        ImplLoader.load(FishHookAdapter.class).setWaitTime(hook, 40);
        assertEquals(40, hook.getHandle().as);
    }
}
