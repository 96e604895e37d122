/*
 * Checks the 1.17 packet, biome, collision, falling-block shadow, particle, resource-pack and
 * slime helpers against one server object for v1_17_R1 that every test shares. Each test joins
 * fresh players through join and reads what each player was sent or had written to its channel.
 * Because the server, the world and the player counter are static, state carries across tests. The
 * broadcast, collision and biome tests therefore place their players and blocks at x 500, 1000 and
 * 3000, so one test's broadcasts and edits stay away from another test's players.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.chat.ChatComponentText;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class JobsTest {
    /**
     * Static, so the server is started once for the class and its world, players and entities
     * persist from test to test.
     */
    static final StandInServer server = StandInServer.running("v1_17_R1");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Counts joins across all tests so that each player name is new: the prefix increment makes
     * the first name "p1", then "p2", and so on.
     */
    static int players;

    static StandInPlayer join(double x, double z) {
        return server.join("p" + ++players, new Location(world, x, 64, z));
    }

    @Test
    void gameModeIsFakedAndAbilitiesSent() {
        StandInPlayer player = join(0, 0);
        player.gameMode = GameMode.CREATIVE;
        // refreshAbilities sends the game-state packet at once, with reason d and float value 1,
        // but delays the abilities packet: none has arrived after 4 ticks and one arrives on the
        // 5th.
        PacketSender.refreshAbilities(player);
        PacketContainer state = player.sent(PacketContainer.class).get(0);
        assertEquals(PacketType.Play.Server.GAME_STATE_CHANGE, state.getType());
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        assertEquals(1f, state.getFloat().read(0));
        server.tick(4);
        assertTrue(player.sent(PacketPlayOutAbilities.class).isEmpty());
        server.tick(1);
        // instabuild is true because the player's game mode was set to CREATIVE before the
        // refresh.
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);

        PacketSender.resetFlySpeed(player);
        // resetFlySpeed adds a second PacketContainer after the game-state one, and its first
        // float is 3.
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        // For a spectator neither call sends anything, not even the delayed abilities packet after
        // 6 ticks.
        StandInPlayer spectator = join(0, 0);
        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        server.tick(6);
        assertTrue(spectator.sent.isEmpty());

        player.walkSpeed = 0.3f;
        // The packet carries the flags and fly speed that were passed in, plus the walk speed
        // taken from the player (0.3). The player's own allowFlight, flying and flySpeed stay at
        // false, false and 0.1, so only the client is told.
        PacketSender.getAdapter().sendAbilities(player, true, true, 0.7f);
        PacketPlayOutAbilities sent = player.sent(PacketPlayOutAbilities.class).get(1);
        assertTrue(sent.canFly && sent.flying);
        assertEquals(0.7f, sent.flyingSpeed);
        assertEquals(0.3f, sent.walkingSpeed);
        assertFalse(player.allowFlight || player.flying);
        assertEquals(0.1f, player.flySpeed);
    }

    @Test
    void dispatcherWritesBuffersAndPacketsToTheChannel() {
        assertTrue(PacketManager.isAvailable());
        StandInPlayer player = join(0, 0);
        PacketDataSerializer raw = new PacketDataSerializer(Unpooled.buffer()).writeByte(7);
        PacketManager.sendRaw(player, raw);
        // sendRaw writes the serializer straight to the channel instead of queueing it as a sent
        // packet. Each check of written() sees only the writes since the previous check, as the
        // counts below show.
        assertEquals(List.of(raw), player.written());

        // The flag is static and shared with every test, so the finally block puts it back to
        // false even if an assertion fails.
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
        PacketManager.getDispatcher().sendPacketData(player, destroy);
        assertEquals(List.of(destroy), player.written());

        // The dispatcher keeps a pipeline entry per player. removePlayer drops it along with the
        // encoder context, yet a later sendRaw still reaches the channel.
        assertNotNull(PacketDispatcher.pipelines.get(player));
        PacketManager.removePlayer(player);
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player) || PacketDispatcher.pipelines.containsKey(player));
        PacketManager.sendRaw(player, raw);
        assertEquals(List.of(raw), player.written());
        PacketManager.getDispatcher().clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));

        // Once the player has quit, neither sendRaw nor sendPacketData writes anything.
        server.quit(player);
        PacketManager.sendRaw(player, raw);
        PacketManager.getDispatcher().sendPacketData(player, destroy);
        assertTrue(player.written().isEmpty());
    }

    @Test
    void broadcastReachesTrackersAndTheEntityItself() {
        // self and near are 10 blocks apart and far is 300 blocks from self, so only the first two
        // are in tracking range.
        StandInPlayer self = join(500, 0);
        StandInPlayer near = join(510, 0);
        StandInPlayer far = join(800, 0);
        Object packet = PacketManager.getDispatcher().createDestroyPacket(1);
        PacketManager.getDispatcher().broadcastPacket(((CraftPlayer) self).getHandle(), packet);
        // A broadcast from a player's own handle also reaches that player. Far gets nothing.
        assertEquals(List.of(List.of(packet), List.of(packet), List.of()), List.of(self.sent, near.sent, far.sent));

        // The zombie sits between the two players, and both receive the packet a second time. The
        // zombie is not a player, so no third copy goes anywhere.
        StandInEntity zombie = server.spawn(new Location(world, 505, 64, 0), EntityType.ZOMBIE);
        PacketManager.getDispatcher().broadcastPacket(((CraftEntity) zombie).getHandle(), packet);
        assertEquals(List.of(List.of(packet, packet), List.of(packet, packet)), List.of(self.sent, near.sent));
    }

    @Test
    void soundAndEffectPackets() {
        PacketDispatcher<?, Object, Object> dispatcher = PacketManager.getDispatcher();
        Object sound = dispatcher.createSoundEffect("block.stone.break");
        PacketPlayOutNamedSoundEffect packet = new PacketPlayOutNamedSoundEffect(new SoundEffect(new MinecraftKey("x:y")));
        // setField replaces the sound built from "x:y" with the object from createSoundEffect.
        // getSoundName then reads back the name with the "minecraft" namespace put in front of the
        // unqualified name.
        dispatcher.setField(packet, sound);
        assertSame(sound, packet.b());
        assertEquals("minecraft:block.stone.break", dispatcher.getSoundName(packet));

        PacketContainer effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 4, 42);
        assertEquals(PacketType.Play.Server.ENTITY_EFFECT, effect.getType());
        // The integers read as the last argument (42) followed by 100. The bytes read as a leading
        // 1 followed by the two byte arguments, 2 and 4.
        assertEquals(List.of(42, 100), effect.getIntegers().getValues());
        assertEquals(List.of((byte) 1, (byte) 2, (byte) 4), effect.getBytes().getValues());
    }

    /** The unload and map packets of each chunk, given as x, z pairs, the map packets with the chunk's biomes as they are now. */
    static List<Object> resent(int... xz) {
        List<Object> packets = new java.util.ArrayList<>();
        // Pairs are read two at a time, so an odd-length argument fails on xz[i + 1]. biomesIn
        // reads the world when resent is called, so calling it after an edit builds map packets
        // with the new biomes.
        for (int i = 0; i < xz.length; i += 2)
            packets.addAll(List.of(new PacketPlayOutUnloadChunk(xz[i], xz[i + 1]), new PacketPlayOutMapChunk(xz[i], xz[i + 1], world.biomesIn(xz[i], xz[i + 1]))));
        return packets;
    }

    @Test
    @SuppressWarnings("unchecked")
    void biomesAreSetAndTheirChunksResent() {
        BiomeHandler<CraftChunk> biomes = (BiomeHandler<CraftChunk>) BiomeHelper.getProvider();
        StandInPlayer near = join(3000, 0);
        StandInPlayer far = join(3100, 0);
        Block block = world.getBlockAt(3001, 64, 1);
        biomes.setBiome2(block, "minecraft", "desert");
        assertEquals(Biome.DESERT, block.getBiome());
        assertEquals(new BiomeBase("minecraft:desert"), biomes.getBiome2(block));
        // Writing a biome marks the chunk handle dirty, so the change is kept with the chunk.
        assertTrue(((CraftChunk) block.getChunk()).getHandle().dirty);
        assertEquals(resent(187, 0), near.sent);
        assertTrue(far.sent.isEmpty());

        Location at = new Location(world, 3005, 64, 5);
        // With false the biome is written but nothing is resent, which is why near still holds
        // only the first two packets.
        biomes.setBiomeAt(at, "minecraft", "forest", false);
        assertEquals(Biome.FOREST, at.getBlock().getBiome());
        assertEquals(2, near.sent.size());
        biomes.setLocationBiome(at, "minecraft", "jungle");
        assertEquals(Biome.JUNGLE, at.getBlock().getBiome());
        assertEquals(4, near.sent.size());

        near.sent.clear();
        Location other = new Location(world, 3020, 64, 0);
        // at and the block both lie in chunk 187, and other (x 3020) lies in chunk 188. Each chunk
        // is resent once, however many locations fall in it.
        biomes.setLocationBiomes(List.of(at, other, block.getLocation()), "minecraft", "taiga");
        assertEquals(Biome.TAIGA, other.getBlock().getBiome());
        assertEquals(resent(187, 0, 188, 0), near.sent);

        near.sent.clear();
        biomes.setBlockBiomes(List.of(block, at.getBlock(), other.getBlock()), "minecraft", "swamp");
        assertEquals(List.of(Biome.SWAMP, Biome.SWAMP), List.of(block.getBiome(), other.getBlock().getBiome()));
        assertEquals(resent(187, 0, 188, 0), near.sent);

        near.sent.clear();
        // refreshChunk resends the chunk that holds other. sendChunkUpdate resends the given chunk
        // to the players around at, so near receives 188 twice and then 189.
        biomes.refreshChunk(other);
        biomes.sendChunkUpdate((org.bukkit.Chunk) world.getChunkAt(188, 0), at);
        biomes.sendChunkUpdate((CraftChunk) world.getChunkAt(189, 0), at);
        biomes.sendChunkTo(world.getChunkAt(1, 2), far);
        // Block coordinates become a chunk by floor division by 16: -17 gives -2 and 37 gives 2,
        // hence chunk (-2, 2).
        biomes.sendChunkAt(world, -17, 37, far);
        assertEquals(resent(188, 0, 188, 0, 189, 0), near.sent);
        assertEquals(resent(1, 2, -2, 2), far.sent);

        // An unknown key resolves to null. Both setters then leave the swamp biome in place rather
        // than failing.
        assertNull(biomes.resolveBiome("minecraft", "no_such"));
        biomes.setBiomeAt(at, "minecraft", "no_such", false);
        biomes.setBlockBiomes(List.of(at.getBlock()), "minecraft", "no_such");
        assertEquals(new BiomeBase("minecraft:swamp"), biomes.getBiome2(at.getBlock()));
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        world.setType(1000, 64, 5, Material.STONE);
        world.setType(1000, 64, 3, Material.FERN);
        Location from = new Location(world, 1000.5, 64.5, 0.5);
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 10.5)));
        // This ray ends at z 4.5, before the stone, so it hits nothing and returns null.
        assertNull(CollisionUtil.rayTrace(from, new Location(world, 1000.5, 64.5, 4.5)));
        // A distance of 8 from z 0.5 reaches z 8.5, which is far enough to hit the stone.
        assertEquals(new Vector(1000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        // With false the fern at z 3 stops the ray, which the other calls passed through.
        assertEquals(new Vector(1000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, new Location(world, 1000.5, 64.5, 10.5), false));

        StandInEntity entity = server.spawn(new Location(world, 1000.5, 70, 20.5), EntityType.ZOMBIE);
        HashSet<Object> stone = new HashSet<>(Set.of(CraftMagicNumbers.getBlock(Material.STONE)));
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 71, 20, Material.DIRT);
        // Dirt at y 71 lies inside the zombie's box but is not in the set, so the result is
        // ANOTHER_BLOCK.
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        world.setType(1000, 69, 20, Material.STONE);
        // The stone at y 69 lies just under the feet at y 70, yet it still matches, so the scanned
        // box reaches below the entity.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void fallingBlockShadowIsSpawnedMovedAndDestroyed() {
        StandInPlayer player = join(0, 0);
        Viewer viewer = new Viewer(player);
        Viewer hidden = new Viewer(join(0, 0));
        hidden.active = false;
        // The shadow's y is set 0.35 above the given location, so the spawn packet carries 64.35
        // for y 64. The metadata that follows has the same entity id and true as its first value.
        FallingBlockShadow shadow = FallingBlockShadow.create(new Location(world, 2, 64, 3));
        shadow.spawnFor(List.of(viewer, hidden));
        PacketPlayOutSpawnEntity spawn = (PacketPlayOutSpawnEntity) player.sent.get(0);
        assertEquals(64.35, spawn.y(), 1e-9);
        PacketPlayOutEntityMetadata data = (PacketPlayOutEntityMetadata) player.sent.get(1);
        assertEquals(spawn.entityId(), data.entityId());
        assertEquals(true, data.values().get(0).getValue());
        // A viewer whose active is false receives no spawn.
        assertTrue(((StandInPlayer) hidden.player).sent.isEmpty());

        player.sent.clear();
        shadow.moveTo(5, 65, 6, List.of(viewer));
        PacketContainer teleport = (PacketContainer) player.sent.get(0);
        assertEquals(PacketType.Play.Server.ENTITY_TELEPORT, teleport.getType());
        assertEquals(spawn.entityId(), teleport.getModifier().read(0));
        assertEquals(65.35, (double) teleport.getModifier().read(2), 1e-9);
        // Moving to the same position again sends nothing, and a viewer with inRange false is
        // skipped, so only the first teleport arrived.
        shadow.moveTo(5, 65, 6, List.of(viewer));
        viewer.inRange = false;
        shadow.moveTo(6, 65, 6, List.of(viewer));
        assertEquals(1, player.sent.size());
        viewer.inRange = true;

        // With raw packets the teleport is written to the channel as a buffer. Its layout is the
        // teleport id byte, the entity id byte, then x and y as doubles, with y again raised by
        // 0.35.
        Features.useRawPackets = true;
        try {
            shadow.moveTo(7, 66, 8, List.of(viewer));
        } finally {
            Features.useRawPackets = false;
        }
        ByteBuf buf = ((PacketDataSerializer) player.written().get(0)).buffer;
        assertEquals(ProtocolIds.teleportId, buf.readByte());
        assertEquals(spawn.entityId(), buf.readByte());
        assertEquals(7, buf.readDouble());
        assertEquals(66.35, buf.readDouble(), 1e-9);

        player.sent.clear();
        shadow.destroyFor(List.of(viewer, hidden));
        assertArrayEquals(new int[]{spawn.entityId()}, ((PacketPlayOutEntityDestroy) player.sent.get(0)).ids);
        // destroyFor reaches the inactive viewer too, unlike spawnFor.
        assertEquals(1, ((StandInPlayer) hidden.player).sent.size());
        // A viewer added after the moves is shown the shadow where it was moved to.
        shadow.spawnFor(List.of(viewer));
        assertEquals(66.35, player.sent(PacketPlayOutSpawnEntity.class).get(0).y(), 1e-9);
    }

    @Test
    void particlesByKeyOrBukkitName() {
        // Names resolve whether given as a namespaced vanilla key, a bare key, or a namespaced
        // Bukkit enum name; an unknown key gives null.
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.api().particleFor("minecraft:poof"));
        assertEquals(Particle.BLOCK_CRACK, ParticleRegistry.api().particleFor("block"));
        assertEquals(Particle.EXPLOSION_HUGE, ParticleRegistry.api().particleFor("minecraft:explosion_huge"));
        assertNull(ParticleRegistry.api().particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void resourcePackIsSentEachTimeAndForgottenOnQuit() {
        // Each call sends its own packet, even for the same player, and the player stays in
        // uuidByPlayer until they quit.
        StandInPlayer player = join(0, 0);
        ResourcePackManager.sendResourcePack(player, "http://a/1.zip", "abc", true, "Please");
        ResourcePackManager.sendResourcePack(player, "http://a/2.zip", "def", false, "Again");
        assertEquals(List.of(new PacketPlayOutResourcePackSend("http://a/1.zip", "abc", true, new ChatComponentText("Please")),
                new PacketPlayOutResourcePackSend("http://a/2.zip", "def", false, new ChatComponentText("Again"))), player.sent);
        assertTrue(ResourcePackManager.uuidByPlayer.containsKey(player));
        server.quit(player);
        assertFalse(ResourcePackManager.uuidByPlayer.containsKey(player));
    }

    @Test
    void slimeSizeIsWrittenToItsData() {
        Slime slime = (Slime) server.spawn(new Location(world, 0, 64, 0), EntityType.SLIME);
        // A newly spawned slime has size 1 here, and setSize changes the size that getSize
        // reports.
        assertEquals(1, slime.getSize());
        SlimeSizes.setSize(slime, 4);
        assertEquals(4, slime.getSize());
    }
}
