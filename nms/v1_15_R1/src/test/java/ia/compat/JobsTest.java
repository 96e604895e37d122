/*
 * Runs the v1_15_R1 handlers against a running server of that version and reads the raw server
 * packets, tile data and world state they produce: faked game modes and abilities, the packet
 * dispatcher, client-side entities whose stand rides a cloud, equipment and metadata, biome reads
 * and chunk resends, spawner data, block ticks and placement, ray traces, particle lookup and the
 * anti-xray hook. Server, world, handler and player counter are static and shared, so each test
 * works at its own far-apart x coordinates to keep other tests' players out of range.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import dev.lone.itemsadder.Main;

import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.*;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class JobsTest {
    static final StandInServer server = StandInServer.running("v1_15_R1");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    static final WorldServer handle = ((CraftWorld) world).getHandle();
    static final BlockHandler blocks = BlockEffects.getHandler();
    static int players;

    static StandInPlayer join(double x, double z) {
        return server.join("p" + ++players, at(x, 64, z));
    }

    static Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    static Block block(int x, int y, int z) {
        return world.getBlockAt(x, y, z);
    }

    static Material type(int x, int y, int z) {
        return world.getBlockData(x, y, z).getMaterial();
    }

    /**
     * Reads one key from the item tag of the i-th equipment packet in the list.
     */
    static Object tag(List<PacketPlayOutEntityEquipment> sent, int i, String key) {
        return sent.get(i).item().tag.map.get(key);
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        StandInPlayer player = join(0, 0), spectator = join(0, 0);
        player.gameMode = GameMode.CREATIVE;
        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(player);
        PacketSender.refreshAbilities(spectator);
        PacketSender.resetFlySpeed(spectator);
        PacketContainer state = player.sent(PacketContainer.class).get(0);
        // Creative is first faked with a game-state-change container carrying these values, and
        // the abilities follow later.
        assertEquals(List.of(PacketType.Play.Server.GAME_STATE_CHANGE, 3, 1f), List.of(state.getType(), state.getIntegers().read(0), state.getFloat().read(0)));
        server.tick(4);
        // Four ticks later nothing more has arrived; the abilities packet, with instabuild set,
        // comes on the fifth tick.
        assertEquals(1, player.sent.size());
        server.tick(1);
        assertTrue(player.sent(PacketPlayOutAbilities.class).get(0).instabuild);
        // A spectator gets neither the faked state, the abilities nor a fly-speed reset.
        assertTrue(spectator.sent.isEmpty());
        PacketSender.resetFlySpeed(player);
        assertEquals(3f, player.sent(PacketContainer.class).get(1).getFloat().read(0));

        player.walkSpeed = 0.3f;
        PacketSender.getAdapter().sendAbilities(player, true, true, 0.7f);
        PacketPlayOutAbilities sent = player.sent(PacketPlayOutAbilities.class).get(1);
        // The packet takes the fly flags and speed given, but the walk speed from the player
        // itself.
        assertEquals(List.of(true, true, 0.7f, 0.3f), List.of(sent.canFly, sent.flying, sent.flyingSpeed, sent.walkingSpeed));
        PlayerAbilities own = ((CraftPlayer) player).getHandle().abilities;
        // Only the packet changes; the player's server-side abilities stay off.
        assertFalse(own.canFly || own.isFlying);
        player.allowFlight = true;
        player.flySpeed = 0.3f;
        PacketSender.getAdapter().updateAbilities4(player);
        sent = player.sent(PacketPlayOutAbilities.class).get(2);
        // updateAbilities4 reads allowFlight and flySpeed from the player.
        assertEquals(List.of(true, 0.3f), List.of(sent.canFly, sent.flyingSpeed));
    }

    @Test
    void dispatcherWritesSendsAndBroadcasts() {
        PacketDispatcher<?, Object, Object> dispatcher = PacketManager.getDispatcher();
        StandInPlayer player = join(500, 0), near = join(510, 0), far = join(800, 0);
        PacketDataSerializer raw = new PacketDataSerializer(Unpooled.buffer());
        PacketManager.sendRaw(player, raw);
        Features.usePipelineHelper = true;
        // The raw buffer is written to the player both with and without the pipeline helper.
        PacketManager.sendRaw(player, raw);
        Features.usePipelineHelper = false;
        assertEquals(List.of(raw, raw), player.written());
        Object destroy = dispatcher.createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids);
        dispatcher.sendPacketData(player, destroy);
        dispatcher.broadcastPacket(((CraftPlayer) player).getHandle(), destroy);
        dispatcher.broadcastPacket(new EntityArmorStand(handle, 500, 64, 0), destroy);
        // The direct send plus the two broadcasts give the player two packets and the player ten
        // blocks away one, while the one three hundred blocks away gets none.
        assertEquals(List.of(List.of(destroy, destroy), List.of(destroy), List.of()), List.of(player.sent, near.sent, far.sent));

        Object sound = dispatcher.createSoundEffect("block.stone.break");
        PacketPlayOutNamedSoundEffect packet = new PacketPlayOutNamedSoundEffect();
        dispatcher.setField(packet, sound);
        // The sound object prints as its namespaced key, and setField stores it in the packet's
        // sound field.
        assertEquals(List.of(sound, "minecraft:block.stone.break"), List.of(packet.sound, sound.toString()));
        PacketContainer effect = dispatcher.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 4, 42);
        assertEquals(List.of(42, 100), effect.getIntegers().getValues());
        // Integers are entity id 42 and duration 100; bytes are the speed effect's id, 1, then
        // amplifier 2 and flags 4.
        assertEquals(List.of((byte) 1, (byte) 2, (byte) 4), effect.getBytes().getValues());

        PacketManager.removePlayer(player);
        // removePlayer drops the player's encoder context, and neither a later raw send nor
        // clearAll brings it back.
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));
        PacketManager.sendRaw(player, raw);
        dispatcher.clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(player));
        server.quit(player);
        PacketManager.sendRaw(player, raw);
        assertEquals(1, player.written().size());
    }

    @Test
    void destroyPacketsHoldAnIntArray() {
        // Here a destroy packet holds its ids in an int array, not the int list of the v1_20_R3
        // tests.
        assertEquals(578, Version.get().id);
        StandInPlayer player = join(0, 0);
        PacketManager.sendEntityDestroyById(player, 9);
        PacketContainer destroy = player.sent(PacketContainer.class).get(0);
        assertEquals(PacketType.Play.Server.ENTITY_DESTROY, destroy.getType());
        assertArrayEquals(new int[]{9}, destroy.getIntegerArrays().read(0));
    }

    static List<Viewer> viewers(double x) {
        // Two viewers at the same spot; the second is inactive.
        Viewer hidden = new Viewer(join(x, 0));
        hidden.active = false;
        return List.of(new Viewer(join(x, 0)), hidden);
    }

    @Test
    void clientEntityIsSpawnedMovedAndDestroyed() {
        List<Viewer> viewers = viewers(3000), active = viewers.subList(0, 1);
        StandInPlayer player = (StandInPlayer) viewers.get(0).player, hidden = (StandInPlayer) viewers.get(1).player;
        ClientEntity entity = ClientEntity.create(at(3000, 64, 0), EquipmentSlot.HEAD, false, true);
        entity.spawnAll(viewers);
        // Index 4 is the mount: the cloud is the vehicle and the stand its only passenger.
        PacketPlayOutMount mount = (PacketPlayOutMount) player.sent.get(4);
        assertEquals(entity.standId, ((PacketPlayOutSpawnEntity) player.sent.get(0)).entityId());
        assertEquals(List.of(entity.cloudId, entity.standId, 1), List.of(mount.vehicle(), mount.passengers()[0], mount.passengers().length));

        player.sent.clear();
        entity.sendTeleport(false, player, active);
        entity.setPosition(3001, 65, 2);
        entity.sendTeleport(false, player, viewers);
        // Each teleport sends the cloud then the stand, so these are the pair from the second
        // call.
        PacketContainer cloud = (PacketContainer) player.sent.get(2), stand = (PacketContainer) player.sent.get(3);
        assertEquals(List.of(entity.cloudId, 3001.0, 65.0), cloud.getModifier().getValues().subList(0, 3));
        // The stand sits 0.375 above the cloud: 65 + 0.375.
        assertEquals(65.375, stand.getModifier().read(2));
        // Nothing changed since the last teleport, so this call sends nothing; only the move below
        // adds two packets, for six in all.
        entity.sendTeleport(false, player, active);
        // moveRelative places the entity at the offset plus the given amounts: x 10+1=11, y 0+2=2.
        entity.moveRelative(1, 2, 3, new Offset(10, 0, 0));
        entity.sendTeleport(false, player, active);
        // The cloud container captured earlier now reads x 11, so the same container is rewritten
        // and sent again.
        assertEquals(List.of(6, 11.0), List.of(player.sent.size(), cloud.getModifier().read(1)));
        assertEquals(List.of(2.375, 2.375, 2 + ClientEntity.EYE_HEIGHT), List.of(entity.getStandPos()[1], entity.getLocation().getY(), entity.getEyeLocation().getY()));

        StandInPlayer second = join(3000, 0);
        List<Viewer> both = List.of(viewers.get(0), new Viewer(second));
        // setYaw reports a change; the next teleport goes to both viewers, giving 8 and 2, and
        // 180° reaches the stand as byte angle −128.
        assertTrue(entity.setYaw(180));
        entity.sendTeleport(false, player, both);
        assertEquals(List.of(8, 2, (byte) -128), List.of(player.sent.size(), second.sent.size(), stand.getModifier().read(4)));
        // 180.5° gives 128.36 steps, the same byte angle as 180°, and neither viewer gets
        // anything.
        entity.setYaw(180.5f);
        entity.sendTeleport(false, player, both);
        assertEquals(List.of(8, 2), List.of(player.sent.size(), second.sent.size()));
        // alwaysTeleport makes the call send the pair with nothing changed.
        entity.alwaysTeleport = true;
        entity.sendTeleport(false, player, active);
        assertEquals(10, player.sent.size());
        entity.spawnFor(viewers.get(1));
        // spawnAll skipped the inactive viewer, so its first packet is this spawn, carrying the
        // stored yaw of 180.5.
        assertEquals(180.5f, ((PacketPlayOutSpawnEntity) hidden.sent.get(0)).yaw());
        entity.smoothTo();
        // smoothTo moves the previous cloud position by 1/POS_SMOOTHING of the way from 3000 to x
        // 11.
        assertEquals(3000 + (11 - 3000) / (double) ClientEntity.POS_SMOOTHING, entity.prevCloudPos.x, 1e-4);

        player.sent.clear();
        entity.destroyFor(viewers.get(0));
        ClientEntity.createTemporary(at(3000, 64, 0));
        // One destroy packet lists the stand first, then the cloud; the temporary entity adds
        // nothing for this player.
        assertArrayEquals(new int[]{entity.standId, entity.cloudId}, ((PacketPlayOutEntityDestroy) player.sent.get(0)).ids);
        // The inactive viewer keeps only the five packets of its own spawn.
        assertEquals(List.of(1, 5), List.of(player.sent.size(), hidden.sent.size()));
    }

    @Test
    void clientEntityEquipmentAndMetadata() {
        List<Viewer> viewers = viewers(3100);
        StandInPlayer player = (StandInPlayer) viewers.get(0).player;
        ClientEntity entity = ClientEntity.create(at(3100, 64, 0), EquipmentSlot.HEAD, false, false);
        entity.setHeadPose(1, 2, 3);
        assertEquals(new Vector(1, 2, 3), entity.getHeadPose());

        entity.setColor(0xFF0000, viewers);
        entity.setEnchanted(true, viewers);
        entity.sendEquipmentFor(viewers.get(0), 5);
        entity.sendEquipmentAll(viewers, 5);
        entity.sendModelEquipment(viewers, 7);
        ItemStack item = new ItemStack(Material.DIAMOND);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("Secret");
        item.setItemMeta(meta);
        entity.sendItemEquipment(player, viewers, item);
        List<PacketPlayOutEntityEquipment> sent = player.sent(PacketPlayOutEntityEquipment.class);
        // The first equipment packet targets the stand's head slot.
        assertEquals(List.of(entity.standId, EnumItemSlot.HEAD), List.of(sent.get(0).entityId(), sent.get(0).slot()));
        // Packet 1 carries model data 5 with the set colour, packet 2 model data 7 with a
        // different colour.
        assertEquals(List.of(5, 0xFF0000, 7, 0xFF7E7E), List.of(tag(sent, 1, "CustomModelData"), tag(sent, 1, "CustomPotionColor"),
                tag(sent, 2, "CustomModelData"), tag(sent, 2, "CustomPotionColor")));
        assertNotNull(tag(sent, 1, "Enchantments"));
        // Enchantments appear in packet 1 only.
        assertNull(tag(sent, 2, "Enchantments"));
        assertEquals(Item.of(Material.DIAMOND), sent.get(3).item().item);
        // The last packet carries a bare diamond: the item's tag, display name included, is empty.
        assertTrue(sent.get(3).item().tag.map.isEmpty());

        entity.setFlagged(viewers, true);
        // The first viewer is marked clean before updateMetadata; three metadata packets reach it,
        // the third with bit 0 of flags set.
        viewers.get(0).metadataDirty = false;
        entity.updateMetadata(viewers);
        List<PacketPlayOutEntityMetadata> metadata = player.sent(PacketPlayOutEntityMetadata.class);
        assertEquals(3, metadata.size());
        assertTrue(metadata.get(2).values().stream().anyMatch(e -> e.getKey().equals("flags") && ((byte) e.getValue() & 1) == 1));

        entity.sendAttachment(viewers, player);
        PacketContainer attach = player.sent(PacketContainer.class).get(0);
        // The attachment mounts the player onto the stand: the stand's id is the vehicle and the
        // player's id the one passenger.
        assertEquals(List.of(PacketType.Play.Server.MOUNT, entity.standId), List.of(attach.getType(), attach.getIntegers().read(0)));
        assertArrayEquals(new int[]{player.getEntityId()}, attach.getIntegerArrays().read(0));
        // The inactive viewer gets no attachment.
        assertTrue(((StandInPlayer) viewers.get(1).player).sent.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    void biomesAreReadAndChunksResent() {
        BiomeHandler<?> biomes = BiomeHelper.getProvider();
        world.setBiomeKey(4000, 64, 0, "minecraft:desert");
        // Biomes are kept per 4×4×4 cell here: 4003, 66 and 1 divided by 4 land in the same cell
        // as 4000, 64, 0, while x 4004 starts the next cell.
        assertEquals(new BiomeBase("minecraft:desert"), biomes.getBiome2(block(4003, 66, 1)));
        assertEquals(new BiomeBase("minecraft:plains"), biomes.getBiome2(block(4004, 64, 0)));

        StandInPlayer near = join(4000, 20), far = join(4100, 0);
        Location at = at(4000, 64, 0);
        // Refreshing the chunk at x 4000, chunk 4000/16=250, unloads and resends it to the player
        // twenty blocks away but not to the one a hundred away.
        biomes.refreshChunk(at);
        biomes.sendChunkUpdate((org.bukkit.Chunk) world.getChunkAt(1, 2), at);
        ((BiomeHandler<CraftChunk>) biomes).sendChunkUpdate((CraftChunk) world.getChunkAt(3, 4), at);
        biomes.sendChunkTo(world.getChunkAt(5, 6), far);
        // Block coordinates 37, −1 fall in chunk 2, −1, since 37/16 floors to 2 and −1/16 to −1.
        biomes.sendChunkAt(world, 37, -1, far);
        assertEquals(new PacketPlayOutUnloadChunk(250, 0), near.sent.get(0));
        assertEquals(List.of(new PacketPlayOutMapChunk(250, 0, 65535), new PacketPlayOutMapChunk(1, 2, 65535), new PacketPlayOutMapChunk(3, 4, 65535)),
                near.sent(PacketPlayOutMapChunk.class));
        // Each direct send unloads the chunk first, then sends it again.
        assertEquals(List.of(new PacketPlayOutUnloadChunk(5, 6), new PacketPlayOutMapChunk(5, 6, 65535), new PacketPlayOutUnloadChunk(2, -1),
                new PacketPlayOutMapChunk(2, -1, 65535)), far.sent);
    }

    @Test
    void spawnerItemAndBlockSounds() {
        world.setType(5000, 64, 0, Material.SPAWNER);
        TileEntityMobSpawner spawner = (TileEntityMobSpawner) handle.getTileEntity(new BlockPosition(5000, 64, 0));
        spawner.data.setInt("Delay", 20);
        spawner.data.set("SpawnPotentials", new NBTTagList());
        blocks.setSpawnerItem(block(5000, 64, 0), new CustomItem(Material.PAPER, 7));
        // Delay stays, SpawnPotentials is removed and SpawnData is added in its place.
        assertEquals(List.of("Delay", "SpawnData"), List.copyOf(spawner.data.map.keySet()));
        NBTTagCompound spawnData = (NBTTagCompound) spawner.data.map.get("SpawnData");
        // Index 3 of ArmorItems is the head slot, where the paper item goes.
        NBTTagCompound head = (NBTTagCompound) ((NBTTagList) spawnData.map.get("ArmorItems")).get(3);
        assertEquals(List.of("minecraft:armor_stand", "minecraft:paper"), List.of(spawnData.map.get("id"), head.map.get("id")));
        assertEquals(7, ((NBTTagCompound) head.map.get("tag")).map.get("CustomModelData"));

        assertEquals(List.of(Sound.BLOCK_STONE_STEP, Sound.BLOCK_GLASS_BREAK), List.of(blocks.getStepSound(Material.STONE), blocks.getBreakSound(Material.GLASS)));
        BlockEffects.playBlockSound(block(5000, 64, 0));
        // Playing a block's sound uses its break sound; the spawner's is the stone one.
        assertEquals(Sound.BLOCK_STONE_BREAK, world.played.get(world.played.size() - 1).what());
    }

    @Test
    void blocksArePlacedTickedPoweredAndFlooded() {
        StandInPlayer player = join(5010.5, 0.5);
        // The player's own block is refused, two blocks over is allowed, and diamond, an item with
        // no block form, is refused.
        assertEquals(List.of(false, true, false), List.of(blocks.canPlace(player, at(5010, 64, 0), Material.STONE),
                blocks.canPlace(player, at(5012, 64, 0), Material.STONE), blocks.canPlace(player, at(5012, 64, 3), Material.DIAMOND)));

        world.setType(5020, 70, 0, Material.SAND);
        blocks.tickBlock(block(5020, 70, 0));
        world.setType(5021, 70, 0, Material.GRAVEL);
        blocks.scheduleTick(block(5021, 70, 0));
        server.tick(1);
        // Sand ticked directly has already fallen to y 0 after one tick, while gravel with a
        // scheduled tick is still at 70.
        assertEquals(List.of(Material.SAND, Material.GRAVEL), List.of(type(5020, 0, 0), type(5021, 70, 0)));
        server.tick(1);
        // The gravel lands one tick later.
        assertEquals(Material.GRAVEL, type(5021, 0, 0));

        world.setType(5030, 65, 0, Material.POPPY);
        blocks.updateNeighbors(block(5030, 64, 0));
        // Updating the neighbours of the block below makes the poppy above break.
        assertEquals(Material.AIR, type(5030, 65, 0));

        world.setType(5040, 64, 0, Material.LEVER);
        blocks.setPowered(block(5040, 64, 0), true);
        // setPowered writes the powered property into the block data.
        assertEquals("true", world.getBlockData(5040, 64, 0).get("powered"));

        world.setType(5051, 64, 0, Material.WATER);
        // At 5050 water lies next door and the call returns true; at 5060 there is none and it
        // returns false.
        assertTrue(blocks.spreadFluids(block(5050, 64, 0)));
        assertFalse(blocks.spreadFluids(block(5060, 64, 0)));
        server.tick(4);
        // The water arrives after five ticks, not four.
        assertEquals(Material.AIR, type(5050, 64, 0));
        server.tick(1);
        assertEquals(Material.WATER, type(5050, 64, 0));
    }

    @Test
    void clearedBlocksGoOutOneByOne() {
        StandInPlayer first = join(5070, 0), second = join(5075, 0);
        List<Block> cleared = List.of(block(5070, 64, 2), block(5071, 64, 2));
        org.bukkit.block.data.BlockData air = server.createBlockData(Material.AIR);
        world.setType(5070, 64, 2, Material.STONE);
        BlockEffects.clearBlocks(cleared, cleared.get(0));
        BlockEffects.sendNeighborData(cleared, cleared.get(0));
        for (StandInPlayer p : List.of(first, second))
            assertEquals(List.of(new StandInPlayer.BlockChange(at(5070, 64, 2), air), new StandInPlayer.BlockChange(at(5071, 64, 2), air)), p.sent);
        // Only players see air; the world still holds stone.
        assertEquals(Material.STONE, type(5070, 64, 2));
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        world.setType(6000, 64, 5, Material.STONE);
        world.setType(6000, 64, 3, Material.FERN);
        Location from = at(6000.5, 64.5, 0.5);
        // The trace stops at the stone's near face, z 5, and passes through the fern at z 3.
        assertEquals(new Vector(6000.5, 64.5, 5), CollisionUtil.rayTrace(from, at(6000.5, 64.5, 10.5)));
        // A target short of the stone gives null.
        assertNull(CollisionUtil.rayTrace(from, at(6000.5, 64.5, 4.5)));
        assertEquals(new Vector(6000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        // With false, rayTraceBetween stops at the fern instead.
        assertEquals(new Vector(6000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, at(6000.5, 64.5, 10.5), false));

        org.bukkit.entity.Entity zombie = server.spawn(at(6000.5, 70, 20.5), EntityType.ZOMBIE);
        HashSet<Object> stone = new HashSet<>(Set.of(CraftMagicNumbers.getBlock(Material.STONE)));
        // With nothing set around the zombie at y 70, the scan gives NOTHING.
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(zombie, stone));
        world.setType(6000, 71, 20, Material.DIRT);
        // Dirt at y 71, inside the zombie's height, is a block but not one in the set.
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(zombie, stone));
        world.setType(6000, 69, 20, Material.STONE);
        // Stone at y 69, just below, is in the set, and a match outranks the dirt still there.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(zombie, stone));
    }

    @Test
    void particlesByKeyOrBukkitName() {
        ParticleLookup particles = ParticleRegistry.api();
        // A namespaced key, a bare key and a Bukkit enum name all resolve; an unknown key gives
        // null.
        assertEquals(List.of(Particle.EXPLOSION_NORMAL, Particle.SPELL_MOB, Particle.VILLAGER_HAPPY),
                List.of(particles.particleFor("minecraft:poof"), particles.particleFor("entity_effect"), particles.particleFor("villager_happy")));
        assertNull(particles.particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void antiXrayByForceOrWorldConfig() {
        AntiXrayHook hook = ImplLoader.load(AntiXrayHook.class);
        // Anti-xray follows the world's paper config while Features.paper is on.
        assertFalse(hook.isAntiXrayEnabled(world));
        handle.paperConfig.antiXray = true;
        assertTrue(hook.isAntiXrayEnabled(world));
        Features.paper = false;
        // Turning off Features.paper makes it false despite the config.
        assertFalse(hook.isAntiXrayEnabled(world));
        Main.forceAntiXray = true;
        // forceAntiXray turns it on even then.
        assertTrue(hook.isAntiXrayEnabled(world));
        // All three are reset and Features.paper set back on, since they are static and shared.
        Main.forceAntiXray = Features.paper = handle.paperConfig.antiXray = false;
        Features.paper = true;
    }
}
