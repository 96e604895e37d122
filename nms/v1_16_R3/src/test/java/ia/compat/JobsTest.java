/*
 * Tests the v1_16_R3 adapters against one server and world built once for the whole class. Each
 * test joins players with join, drives an adapter and then asserts on the packets recorded in each
 * player's sent list or on the world's state. The server, world and player counter are static and
 * shared by every test, and nothing shown removes joined players. Tests therefore work in their
 * own x ranges (0, 500, 2000, 3000, 4000, 5000, 6000), and any static flag a test changes is set
 * back before it returns.
 */
package ia.compat;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.mojang.datafixers.util.Pair;

import dev.lone.itemsadder.Main;
import io.netty.buffer.Unpooled;

import java.util.*;

import net.minecraft.server.v1_16_R3.*;

import org.bukkit.*;
import org.bukkit.HeightMap;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.*;
import org.bukkit.craftbukkit.v1_16_R3.entity.*;
import org.bukkit.craftbukkit.v1_16_R3.util.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.*;

@SuppressWarnings("unchecked")
class JobsTest {
    /**
     * Built once when the class loads; its first world is the one every location, block and chunk
     * in these tests uses.
     */
    static final StandInServer server = StandInServer.running("v1_16_R3");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Counts joins over all tests and is incremented before use, so names run p1, p2, ... and
     * never repeat.
     */
    static int players;

    static StandInPlayer join(double x) {
        return server.join("p" + ++players, at(x, 64, 0));
    }

    static Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    /**
     * Negative i counts from the end: with five packets, sent(p, -1) reads index 4. The cast is
     * unchecked, so a wrong target type surfaces only as a ClassCastException where the caller
     * assigns the result.
     */
    static <T> T sent(StandInPlayer player, int i) {
        return (T) player.sent.get(i < 0 ? player.sent.size() + i : i);
    }

    /**
     * Writes through the world first and then looks the block up, so the returned Block reflects
     * the new material.
     */
    static Block put(int x, int y, int z, org.bukkit.Material material) {
        world.setType(x, y, z, material);
        return world.getBlockAt(x, y, z);
    }

    /**
     * Every stack holds five items, which is why placing one block leaves 4 in the hand.
     */
    static org.bukkit.inventory.ItemStack stack(org.bukkit.Material material) {
        return new org.bukkit.inventory.ItemStack(material, 5);
    }

    /**
     * Fails unless the packet's first slot is HEAD. getOrCreateTag gives an empty tag for an item
     * without one, so such an item compares equal to Map.of().
     */
    static NBTTagCompound tag(PacketPlayOutEntityEquipment packet) {
        assertEquals(EnumItemSlot.HEAD, packet.slots().get(0).getFirst());
        return packet.slots().get(0).getSecond().getOrCreateTag();
    }

    /**
     * Arguments are read as (x, z) pairs, each giving an unload followed by a map-chunk packet
     * with null biomes. An odd argument count throws ArrayIndexOutOfBoundsException on the last
     * pair.
     */
    static List<Object> resent(int... chunks) {
        List<Object> packets = new ArrayList<>();
        for (int i = 0; i < chunks.length; i += 2)
            packets.addAll(List.of(new PacketPlayOutUnloadChunk(chunks[i], chunks[i + 1]), new PacketPlayOutMapChunk(chunks[i], chunks[i + 1], 65535, null)));
        return packets;
    }

    /** What was sent, the chunk packets without the biomes they carry. */
    static List<Object> positions(List<Object> sent) {
        // Other packets pass through unchanged, so the result can be compared directly with a list
        // built by resent.
        return sent.stream().map(o -> o instanceof PacketPlayOutMapChunk m ? new PacketPlayOutMapChunk(m.x(), m.z(), m.mask(), null) : o).toList();
    }

    @Test
    void gameModeIsFakedThenAbilitiesRestored() {
        // All three players stand at x 0: a creative refresh is delayed, a spectator refresh sends
        // nothing, and a direct sendAbilities goes out at once.
        StandInPlayer p = join(0), spectator = join(0), flyer = join(0);
        p.gameMode = GameMode.CREATIVE;
        PacketSender.refreshAbilities(p);
        PacketContainer state = sent(p, 0);
        assertSame(PacketPlayOutGameStateChange.d, state.getSpecificModifier(PacketPlayOutGameStateChange.a.class).read(0));
        // After four ticks only the game-state packet is present, and the abilities packet arrives
        // on the fifth tick.
        server.tick(4);
        assertEquals(1, p.sent.size());
        server.tick(1);
        assertTrue(((PacketPlayOutAbilities) sent(p, 1)).instabuild());
        PacketSender.resetFlySpeed(p);
        assertEquals(3f, ((PacketContainer) sent(p, 2)).getFloat().read(0));

        spectator.gameMode = GameMode.SPECTATOR;
        PacketSender.refreshAbilities(spectator);
        server.tick(6);
        assertTrue(spectator.sent.isEmpty());

        flyer.walkSpeed = 0.3f;
        PacketSender.getAdapter().sendAbilities(flyer, true, true, 0.7f);
        // The 0.3 comes from the player's walkSpeed field, not from the sendAbilities arguments.
        assertEquals(List.of(new PacketPlayOutAbilities(false, true, true, false, 0.7f, 0.3f)), flyer.sent);
    }

    @Test
    void dispatcherWritesSendsAndBroadcasts() {
        PacketDispatcher<?, Object, Object> d = PacketManager.getDispatcher();
        StandInPlayer p = join(500), near = join(510), far = join(800);
        PacketDataSerializer raw = new PacketDataSerializer(Unpooled.buffer());
        // The same buffer is written once with usePipelineHelper off and once with it on, and both
        // writes appear in written(). The flag is static, so it is cleared straight away.
        PacketManager.sendRaw(p, raw);
        Features.usePipelineHelper = true;
        PacketManager.sendRaw(p, raw);
        Features.usePipelineHelper = false;
        assertEquals(List.of(raw, raw), p.written());

        Object destroy = d.createDestroyPacket(5);
        assertArrayEquals(new int[]{5}, ((PacketPlayOutEntityDestroy) destroy).ids());
        d.sendPacketData(p, destroy);
        d.broadcastPacket(((CraftPlayer) p).getHandle(), destroy);
        // p holds destroy twice, once from sendPacketData and once from the broadcast, so the
        // broadcast reaches its source player and near at 10 blocks, but not far at 300 blocks.
        assertEquals(List.of(List.of(destroy, destroy), List.of(destroy), List.of()), List.of(p.sent, near.sent, far.sent));

        assertTrue(PacketDispatcher.encoderContexts.containsKey(p));
        d.clearAll();
        assertFalse(PacketDispatcher.encoderContexts.containsKey(p));

        PacketPlayOutNamedSoundEffect named = new PacketPlayOutNamedSoundEffect();
        d.setField(named, d.createSoundEffect("block.stone.break"));
        assertEquals(new SoundEffect(new MinecraftKey("minecraft", "block.stone.break")), named.sound);
        PacketContainer effect = d.createEffectPacket(PotionEffectType.SPEED, (byte) 2, 100, (byte) 4, 42);
        // Integers come out as 42 then 100 and bytes as 1, 2, 4, which is not the argument order.
        // The byte 1 is not an argument, so it can only come from SPEED.
        assertEquals(List.of(List.of(42, 100), List.of((byte) 1, (byte) 2, (byte) 4)), List.of(effect.getIntegers().getValues(), effect.getBytes().getValues()));

        PacketManager.sendEntityDestroyById(near, 9);
        // Index 1 because near's index 0 is still the broadcast destroy from above.
        assertArrayEquals(new int[]{9}, ((PacketContainer) sent(near, 1)).getIntegerArrays().read(0));
    }

    @Test
    void clientEntityIsShownMovedDressedAndDestroyed() {
        StandInPlayer p = join(2000), other = join(2000);
        Viewer viewer = new Viewer(p), hidden = new Viewer(other);
        hidden.active = false;
        List<Viewer> vs = List.of(viewer, hidden);
        ClientEntity e = ClientEntity.create(at(2000, 64, 0), EquipmentSlot.HEAD, true, true);
        e.spawnAll(vs);
        e.spawnFor(hidden);
        PacketPlayOutMount mount = sent(p, 4);
        // The mount at p's index 4 puts the stand on the cloud, and other ends up with five
        // packets.
        assertEquals(List.of(e.cloudId, e.standId, 5), List.of(mount.vehicle(), mount.passengers()[0], other.sent.size()));

        e.setPosition(2001, 65, 1);
        e.sendTeleport(false, null, vs);
        assertEquals(List.of(e.cloudId, 2001.0, 65.0), ((PacketContainer) sent(p, 5)).getModifier().getValues().subList(0, 3));
        e.sendTeleport(false, null, vs);
        e.moveRelative(1, 2, 3, new Offset(2001, 64, 0));
        e.sendTeleport(false, null, vs);
        StandInPlayer third = join(2000);
        List<Viewer> both = List.of(viewer, new Viewer(third));
        e.setYaw(180);
        e.sendTeleport(false, null, both);
        // x and z equal the offset plus the relative move: 2001 + 1 and 0 + 3.
        assertEquals(List.of(e.standId, 2002.0, 66.375, 3.0, (byte) -128), ((PacketContainer) sent(p, 10)).getModifier().getValues().subList(0, 5));
        // Yaw 180 encodes as 180 * 256 / 360 = 128, which overflows a signed byte to -128. 180.5
        // gives 128.36, which truncates to the same byte, so no teleport goes out and p stays at
        // 11 packets.
        e.setYaw(180.5f);
        e.sendTeleport(false, null, both);
        assertEquals(List.of(11, 2), List.of(p.sent.size(), third.sent.size()));

        e.setHeadPose(10, 20, 30);
        e.updateMetadata(vs);
        e.updateMetadata(vs);
        e.setFlagged(vs, true);
        assertEquals(new Vector(10, 20, 30), e.getHeadPose());
        assertTrue(((PacketPlayOutEntityMetadata) sent(p, 11)).values().contains(Map.entry("head_pose", new Vector3f(10, 20, 30))));
        // The head pose shows up only in index 11, and the packet at index 12 carries nothing but
        // the flags entry.
        assertEquals(List.of(Map.entry("flags", (byte) 0b100001)), ((PacketPlayOutEntityMetadata) sent(p, 12)).values());

        e.sendEquipmentAll(vs, 7);
        e.setColor(0x123456, vs);
        e.setEnchanted(true, vs);
        e.sendEquipmentFor(viewer, 7);
        e.sendModelEquipment(vs, 8);
        var named = stack(DIAMOND);
        var meta = named.getItemMeta();
        meta.setDisplayName("Gem");
        named.setItemMeta(meta);
        e.sendItemEquipment(p, vs, named);
        // The first equipment packet already has a color, 0xFFFFFF, before setColor has run.
        assertEquals(Map.of("CustomModelData", 7, "CustomPotionColor", 0xFFFFFF), tag(sent(p, 13)));
        assertEquals(Map.of("CustomModelData", 7, "CustomPotionColor", 0x123456, "Enchantments", Map.of("minecraft:sharpness", 1)), tag(sent(p, 14)));
        assertEquals(16744062, tag(sent(p, 15)).getInt("CustomPotionColor"));
        // The sent tag is empty even though the stack has a display name, and the stack's own meta
        // still reads Gem afterwards.
        assertEquals(List.of(Map.of(), "Gem"), List.of(tag(sent(p, 16)), named.getItemMeta().getDisplayName()));

        StandInEntity rider = server.spawn(at(2000, 64, 0), EntityType.ZOMBIE);
        e.sendAttachment(vs, (LivingEntity) rider);
        PacketContainer attach = sent(p, 17);
        assertEquals(List.of(e.standId, rider.getEntityId()), List.of(attach.getIntegers().read(0), attach.getIntegerArrays().read(0)[0]));
        e.smoothTo();
        // 2000 + 2 / 0.68 is about 2002.9412; the 1e-4 tolerance absorbs floating-point error.
        assertEquals(2000 + 2 / 0.68, e.prevCloudPos.x, 1e-4);
        e.destroyFor(viewer);
        // The destroy packet lists the stand before the cloud.
        assertArrayEquals(new int[]{e.standId, e.cloudId}, ((PacketPlayOutEntityDestroy) sent(p, 18)).ids());
        // other is still at five after every update sent to vs, so none of them reached the
        // inactive viewer.
        assertEquals(5, other.sent.size());
        // Nothing is asserted here, so this only checks that createTemporary does not throw.
        ClientEntity.createTemporary(at(0, 64, 0));
    }

    @Test
    void biomesAreStoredAndTheirChunksResent() {
        BiomeHandler<?> b = BiomeHelper.getProvider();
        StandInPlayer p = join(3000), far = join(3100);
        Block block = world.getBlockAt(3000, 64, 5);
        Location at = block.getLocation(), next = at(3020, 64, 5);

        b.setBiome2(block, "minecraft", "desert");
        assertEquals(b.resolveBiome("minecraft", "desert"), b.getBiome2(block));
        b.setBiomeAt(at, "minecraft", "forest", false);
        b.setLocationBiome(at, "minecraft", "taiga");
        b.refreshChunk(at);
        b.sendChunkUpdate(block.getChunk(), at);
        b.setBlockBiomes(List.of(block, next.getBlock()), "minecraft", "jungle");
        assertEquals("minecraft:jungle", world.getBiomeKey(3020, 64, 5));
        b.setLocationBiomes(List.of(at, next), "minecraft", "swamp");
        assertEquals("minecraft:swamp", world.getBiomeKey(3020, 64, 5));
        // x 3000 lies in chunk 187 and 3020 in chunk 188 (x divided by 16, rounded down). Four
        // single resends of 187 come first, then the two multi-block calls each resend 187 and
        // then 188, one pair per touched chunk.
        assertEquals(resent(187, 0, 187, 0, 187, 0, 187, 0, 187, 0, 188, 0, 187, 0, 188, 0), positions(p.sent));
        // A chunk is resent once all of its blocks are written.
        p.sent.clear();
        b.setBlockBiomes(List.of(block, world.getBlockAt(3004, 64, 5)), "minecraft", "ocean");
        // 3000 and 3004 both lie in chunk 187, so one unload/map pair is sent and index 1 is its
        // map packet.
        assertEquals("minecraft:ocean", ((PacketPlayOutMapChunk) p.sent.get(1)).biomes().get(StandInWorld.key(3004, 64, 5)));
        b.setLocationBiomes(List.of(at, at(3004, 64, 5)), "minecraft", "river");
        // Indices 2 and 3 are the second pair, sent by setLocationBiomes.
        assertEquals("minecraft:river", ((PacketPlayOutMapChunk) p.sent.get(3)).biomes().get(StandInWorld.key(3004, 64, 5)));

        assertNull(b.resolveBiome("minecraft", "no_such"));
        b.setBiomeAt(at, "minecraft", "no_such", false);
        b.setBlockBiomes(List.of(block), "minecraft", "no_such");
        // Unknown biome names resolve to null, and neither setter changes the stored biome, which
        // stays river.
        assertEquals(b.resolveBiome("minecraft", "river"), b.getBiome2(block));
        b.sendChunkTo(world.getChunkAt(1, 2), far);
        b.sendChunkAt(world, 40, -20, far);
        // far holds only these two explicit sends, so none of the earlier resends of chunks 187
        // and 188 reached a player 100 blocks away. Chunk coordinates round down: 40 / 16 gives 2,
        // and -20 / 16 gives -2, not -1.
        assertEquals(resent(1, 2, 2, -2), positions(far.sent));
    }

    @Test
    void blockQueriesReadTheServersBlocks() throws Exception {
        RegistryHolder holder = new RegistryHolder();
        BlockAdapter a = ImplLoader.getConstructor(BlockAdapter.class, false, RegistryHolder.class).newInstance(holder);
        assertEquals(net.minecraft.server.v1_16_R3.Material.class, a.getNmsClass());
        MaterialKey key = new MaterialKey("stone");
        holder.nmsMaterials.put(key, net.minecraft.server.v1_16_R3.Material.STONE);
        Block stone = put(4000, 63, 0, STONE), grass = put(4000, 64, 0, TALL_GRASS), water = put(4001, 63, 0, WATER);
        Block dirt = put(4002, 63, 0, DIRT), chest = put(4003, 63, 0, CHEST);

        world.storm = true;
        // Layout: stone at y 63 has tall grass above it, and the water at 4001 has air above it.
        // So the block two above the water has air below, while the grass sits on stone.
        // dirt.getRelative(UP) is open sky while storm is set.
        assertEquals(List.of(true, false, true, false, true, false, true, false, true, false, true, false, true, false, true, false),
                List.of(a.isBlockOfMaterial(stone, key), a.isBlockOfMaterial(dirt, key), a.isReplaceable2(grass), a.isReplaceable2(stone),
                        a.isLiquid2(water), a.isLiquid2(stone), a.isAirBelow(water.getRelative(0, 2, 0)), a.isAirBelow(grass),
                        a.hasTileEntity(CHEST), a.hasTileEntity(STONE), a.isTileEntityBlock(chest), a.isTileEntityBlock(stone),
                        a.isRaining(dirt.getRelative(BlockFace.UP)), a.isRaining(stone), a.isVegetation(TALL_GRASS), a.isVegetation(STONE)));
        world.storm = false;
        // x 4000 lies in chunk 250, and the tall grass at y 64 is the top block there.
        assertEquals(64, a.getHighestBlockY(world.getChunkAt(250, 0), 4000, 0, HeightMap.WORLD_SURFACE));
        assertNotEquals(a.getItemId(STONE), a.getItemId(DIRT));
        ((BlockAdapter16R3) a).itemIds.put(DIRT, -5);
        // getItemId consults the itemIds map, so an entry put there directly replaces the computed
        // id.
        assertEquals(-5, a.getItemId(DIRT));
    }

    @Test
    void playerUsesItemsAndEntities() {
        EntityInteractionHandler h = ImplLoader.load(EntityInteractionHandler.class);
        StandInPlayer p = join(5000), near = join(5010);
        put(5000, 63, 2, STONE);
        var inventory = p.getInventory();
        inventory.setItem(EquipmentSlot.HAND, stack(STONE));
        inventory.setItem(EquipmentSlot.OFF_HAND, stack(POTION));
        SlotResult placed = h.interact(p, EquipmentSlot.HAND, at(5000.5, 63.5, 2.5), BlockFace.UP);
        SlotResult drunk = h.interact(p, EquipmentSlot.OFF_HAND, at(5000.5, 63.5, 2.5), BlockFace.UP);
        // Placing on the stone's top face puts a block at y 64 and uses one of the five items. The
        // potion in the off hand is consumed while the stack's type stays POTION.
        assertEquals(List.of(ResultMapper.SUCCESS, 4, ResultMapper.CONSUME, POTION, STONE), List.of(placed.slotKind,
                placed.stack.getAmount(), drunk.slotKind, drunk.stack.getType(), world.getBlockData(5000, 64, 2).getMaterial()));

        StandInEntity zombie = server.spawn(at(5001, 64, 0), EntityType.ZOMBIE);
        h.attackEntity(p, zombie);
        assertEquals(19, ((StandInLivingEntity) zombie).health);
        List<EntityPlayer> interactedBy = ((CraftEntity) zombie).getHandle().interactedBy;
        h.interactEntity(p, zombie);
        h.interactAtEntity(p, zombie, new Vector());
        // This listener stays registered on the shared server for any later test.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void cancel(PlayerInteractEntityEvent event) {
                event.setCancelled(true);
            }
        }, Main.getInstance());
        h.interactEntity(p, zombie);
        h.interactAtEntity(p, zombie, new Vector());
        // Four interaction calls left two entries, all for p's handle.
        assertEquals(Collections.nCopies(2, ((CraftPlayer) p).getHandle()), interactedBy);

        PacketContainer equipment = new PacketContainer(PacketType.Play.Server.ENTITY_EQUIPMENT);
        List<Pair<EnumItemSlot, ItemStack>> slots = new ArrayList<>();
        // setSlotItem adds to this very list, so the test reads the result straight from slots.
        equipment.getModifier().withType(List.class).write(0, slots);
        h.setSlotItem(equipment, EnumWrappers.ItemSlot.HEAD, stack(LEATHER_HELMET));
        assertEquals(List.of(EnumItemSlot.HEAD, LEATHER_HELMET), List.of(slots.get(0).getFirst(), slots.get(0).getSecond().getItem().material));

        inventory.setItem(EquipmentSlot.HEAD, stack(LEATHER_HELMET));
        p.sent.clear();
        h.onJoin(p);
        h.onQuit(p);
        // near's list was never cleared, so this equality also shows that nothing earlier in the
        // test reached near.
        assertEquals(near.sent, p.sent);
        PacketPlayOutEntityEquipment hiding = sent(p, 0), shown = sent(p, 1);
        // The hiding packet sets all six slots to AIR, while the shown one carries the helmet at
        // index 5.
        assertEquals(6, hiding.slots().stream().filter(slot -> slot.getSecond().getItem().material == AIR).count());
        assertEquals(LEATHER_HELMET, shown.slots().get(5).getSecond().getItem().material);
        assertTrue(PacketManager.untrack(hiding));

        h.refreshInventory(p);
        assertEquals(1, p.inventoryUpdates);
        ((CraftPlayer) p).getHandle().activeContainer.windowId = 3;
        // countSlots follows the open container's windowId, as setting it to 3 shows.
        assertEquals(3, h.countSlots(p));
    }

    @Test
    void collisionTracesAndChecksStoredBlocks() {
        put(6000, 64, 5, STONE);
        put(6000, 64, 3, FERN);
        Location from = at(6000.5, 64.5, 0.5);
        // The fern at z 3 does not stop this trace, which reaches the stone's face at z 5.
        assertEquals(new Vector(6000.5, 64.5, 5), CollisionUtil.rayTrace(from, at(6000.5, 64.5, 10.5)));
        // The end at z 4.5 falls short of the stone, so there is no hit.
        assertNull(CollisionUtil.rayTrace(from, at(6000.5, 64.5, 4.5)));
        // A distance of 8 from z 0.5 reaches z 8.5, past the stone.
        assertEquals(new Vector(6000.5, 64.5, 5), CollisionUtil.rayTrace(from, 8));
        // With false, this variant stops at the fern at z 3 instead.
        assertEquals(new Vector(6000.5, 64.5, 3), CollisionUtil.rayTraceBetween(from, at(6000.5, 64.5, 10.5), false));

        StandInEntity entity = server.spawn(at(6000.5, 70, 20.5), EntityType.ZOMBIE);
        HashSet<Object> stone = new HashSet<>(Set.of(CraftMagicNumbers.getBlock(STONE)));
        assertEquals(BlockScanResult.NOTHING, CollisionUtil.checkBlocks(entity, stone));
        put(6000, 71, 20, DIRT);
        assertEquals(BlockScanResult.ANOTHER_BLOCK, CollisionUtil.checkBlocks(entity, stone));
        put(6000, 69, 20, STONE);
        // Stone at y 69 gives MATCHED_BLOCK even though the dirt at y 71 is still present.
        assertEquals(BlockScanResult.MATCHED_BLOCK, CollisionUtil.checkBlocks(entity, stone));
    }

    @Test
    void particlesByKeyOrBukkitName() {
        // A bare key without a namespace is accepted and mapped to its own constant.
        assertEquals(Particle.CRIT_MAGIC, ParticleRegistry.api().particleFor("enchanted_hit"));
        // A namespaced name matching the Bukkit enum name resolves to that constant.
        assertEquals(Particle.VILLAGER_HAPPY, ParticleRegistry.api().particleFor("minecraft:villager_happy"));
        assertNull(ParticleRegistry.api().particleFor("minecraft:no_such"));
        assertEquals(Particle.EXPLOSION_NORMAL, ParticleRegistry.poofParticle);
    }

    @Test
    void antiXrayIsForcedOrReadFromPapersWorldConfig() {
        AntiXrayHook hook = ImplLoader.load(AntiXrayHook.class);
        WorldServer handle = ((CraftWorld) world).getHandle();
        assertFalse(hook.isAntiXrayEnabled(world));
        handle.paperConfig.antiXray = true;
        assertTrue(hook.isAntiXrayEnabled(world));
        Features.paper = false;
        // With Features.paper off, the world's own antiXray setting is ignored.
        assertFalse(hook.isAntiXrayEnabled(world));
        Main.forceAntiXray = true;
        // forceAntiXray turns it on even when paper is off.
        assertTrue(hook.isAntiXrayEnabled(world));
        Features.paper = true;
        // These are static and shared with the other tests, so they are put back here.
        Main.forceAntiXray = handle.paperConfig.antiXray = false;
    }
}
