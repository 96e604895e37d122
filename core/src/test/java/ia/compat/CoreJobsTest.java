/*
 * Runs the version-independent helpers against one running server of version v1_20_R3 and checks
 * what players receive: block batches as ProtocolLib multi-block-change packets, listener
 * registration and packet sending, destroy and other packet wrappers, the biome datapack writer,
 * protocol ids, packet statistics and recipe ingredient counts. The server, its first world and
 * the player counter are static and shared by every test, so each test joins fresh players at its
 * own coordinates and reads only their packets. Tests that turn off a static Features flag set it
 * back in a finally block, since the change would otherwise carry into later tests.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;
import com.comphenix.protocol.wrappers.WrappedBlockData;
import com.comphenix.protocol.wrappers.WrappedEnumEntityUseAction;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.network.chat.numbers.BlankFormat;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInBlock;
import standin.StandInBlockData;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

class CoreJobsTest {
    static final StandInServer server = StandInServer.running("v1_20_R3");
    static final StandInWorld world = (StandInWorld) server.getWorlds().get(0);
    /**
     * Shared join counter; the pre-increment in join makes the names p1, p2 and so on, each unique
     * across all tests.
     */
    static int players;

    static StandInPlayer join(double x, double z) {
        return server.join("p" + ++players, new Location(world, x, 64, z));
    }

    /**
     * Keeps only the ProtocolLib containers of the given type from everything the player was sent,
     * in send order, so get(0) is the earliest one.
     */
    static List<PacketContainer> sentOf(StandInPlayer player, PacketType type) {
        List<PacketContainer> found = new ArrayList<>();
        for (PacketContainer p : player.sent(PacketContainer.class))
            if (p.getType() == type)
                found.add(p);
        return found;
    }

    @Test
    void clearBlocksSendsAirToNearbyPlayersAndDropsThemFromTheRestorer() {
        // The near player stands about four blocks from the cleared blocks and the far one about a
        // hundred, and only the near one is expected to receive anything.
        StandInPlayer near = join(100, 0);
        StandInPlayer far = join(200, 0);
        Block a = world.getBlockAt(104, 68, 4), b = world.getBlockAt(106, 68, 4);
        // Only a is registered, so the later check shows clearBlocks removing a cleared block from
        // the restorer.
        BlockRestoreManager.getRestorer().add(a);
        BlockEffects.clearBlocks(List.of(a, b), a);
        PacketContainer change = sentOf(near, PacketType.Play.Server.MULTI_BLOCK_CHANGE).get(0);
        // Section coordinates are the block coordinates divided by 16 and floored: 104 gives 6, 68
        // gives 4 and 4 gives 0.
        assertEquals(new BlockPosition(6, 4, 0), change.getSectionPositions().read(0));
        // Each short packs a block's offset inside its section as x<<8 | z<<4 | y; block a sits at
        // x 104−96=8, z 4, y 68−64=4, and b differs only in x, 106−96=10.
        assertArrayEquals(new short[]{(short) (8 << 8 | 4 << 4 | 4), (short) (10 << 8 | 4 << 4 | 4)}, change.getShortArrays().read(0));
        // Index 1 is block b, which was never in the restorer, and it is still sent as air.
        assertEquals(Material.AIR, change.getBlockDataArrays().read(0)[1].getType());
        assertFalse(BlockRestoreManager.getRestorer().contains(a));
        // far.sent holds every packet of any type, so an empty list means nothing at all reached
        // the player a hundred blocks away.
        assertTrue(far.sent.isEmpty());

        BlockEffects.sendNeighborData(List.of(a, b), a);
        // Eleven positions match the six face neighbours of each block, with x 105, shared by
        // both, counted once: 6+6−1=11.
        assertEquals(11, sentOf(near, PacketType.Play.Server.MULTI_BLOCK_CHANGE).get(1).getShortArrays().read(0).length);

        BlockRestoreManager.getRestorer().add(a);
        // Stone is placed in the world first so the restore has a real state to send.
        world.setType(104, 68, 4, Material.STONE);
        BlockEffects.restoreBlock(a);
        assertFalse(BlockRestoreManager.getRestorer().contains(a));
        // The restore sends the block's current world state as one single-block change and takes
        // the block out of the restorer.
        assertEquals(List.of(Material.STONE), near.sent(StandInPlayer.BlockChange.class).stream().map(c -> c.data().getMaterial()).toList());
    }

    @Test
    void batchesSendRealOrGivenStatesUnlessSwitchedOff() {
        StandInPlayer near = join(300, 0);
        world.setType(301, 64, 1, Material.STONE);
        Block stone = world.getBlockAt(301, 64, 1);
        // Without a given state, the batch carries the state the world holds, stone.
        BlockEffects.sendBlockUpdates(List.of(stone), stone);
        // The vector's fractional coordinates land in block 301, 64, 1, so the stone placed there
        // is what gets sent.
        BlockEffects.sendVectorStates(List.of(near), world, List.of(new Vector(301.7, 64.2, 1.9)));
        // A given state replaces the world's own, so glass and dirt go out although the block is
        // stone.
        BlockEffects.sendBlockChanges(List.of(stone), stone, new StandInBlockData(Material.GLASS));
        BlockEffects.sendVectorsTo(List.of(near), List.of(new Vector(301, 64, 1)), new StandInBlockData(Material.DIRT));
        List<PacketContainer> changes = sentOf(near, PacketType.Play.Server.MULTI_BLOCK_CHANGE);
        assertEquals(Material.STONE, changes.get(0).getBlockDataArrays().read(0)[0].getType());
        assertEquals(Material.STONE, changes.get(1).getBlockDataArrays().read(0)[0].getType());
        assertEquals(Material.GLASS, changes.get(2).getBlockDataArrays().read(0)[0].getType());
        assertEquals(Material.DIRT, changes.get(3).getBlockDataArrays().read(0)[0].getType());

        // With multi-block changes switched off, none of these six calls adds a multi-block
        // packet, so the count stays at the four sent above.
        Features.multiBlockChangeEnabled = false;
        try {
            BlockEffects.sendBlockUpdates(List.of(stone), stone);
            BlockEffects.sendBlockStates(List.of(near), List.of(stone));
            BlockEffects.sendVectorStates(List.of(near), world, List.of(new Vector(301, 64, 1)));
            BlockEffects.sendBlockChanges(List.of(stone), stone, new StandInBlockData(Material.GLASS));
            BlockEffects.sendBlocksTo(List.of(near), List.of(stone), new StandInBlockData(Material.GLASS));
            BlockEffects.sendVectorsTo(List.of(near), List.of(new Vector(301, 64, 1)), new StandInBlockData(Material.DIRT));
        } finally {
            Features.multiBlockChangeEnabled = true;
        }
        assertEquals(4, sentOf(near, PacketType.Play.Server.MULTI_BLOCK_CHANGE).size());

        // A null state sends nothing; the empty list also shows the switched-off calls above sent
        // no single changes.
        BlockEffects.sendBlockChange(null, stone.getLocation());
        assertTrue(near.sent(StandInPlayer.BlockChange.class).isEmpty());
        BlockEffects.sendBlockChange(new StandInBlockData(Material.GLASS), stone.getLocation());
        assertEquals(Material.GLASS, near.sent(StandInPlayer.BlockChange.class).get(0).data().getMaterial());
    }

    @Test
    void breakBlockPlaysTheEffectThenSetsAir() {
        world.setType(400, 64, 0, Material.STONE);
        Block block = world.getBlockAt(400, 64, 0);
        // The effect carries stone, so it is played while the block still holds its type, and only
        // then is the block set to air.
        BlockEffects.breakBlock(block);
        StandInWorld.Played effect = world.played.get(world.played.size() - 1);
        assertEquals(Effect.STEP_SOUND, effect.what());
        assertEquals(Material.STONE, effect.data());
        assertEquals(Material.AIR, block.getType());

        BlockEffects.spawnBreakParticles(block);
        StandInWorld.Played particles = world.played.get(world.played.size() - 1);
        assertEquals(Particle.BLOCK_CRACK, particles.what());
        // Break particles are placed at the block's centre, half a block in from its corner on
        // each axis.
        assertEquals(new Location(world, 400.5, 64.5, 0.5), particles.at());
        assertEquals(-64, BlockEffects.getMinHeight(world));
    }

    @Test
    void protocolLibHelpers() {
        StandInPlayer player = join(0, 0);
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.SET_SLOT);
        List<PacketEvent> seen = new ArrayList<>();
        PacketListener listener = new PacketListener() {
            public void onPacketSending(PacketEvent event) {
                seen.add(event);
            }

            public void onPacketReceiving(PacketEvent event) {
                seen.add(event);
            }
        };
        PacketManager.addListener(listener);
        // Adding and later removing a null listener are accepted without throwing.
        PacketManager.addListener(null);
        PacketManager.sendPacket(player, packet);
        PacketManager.sendPacketOptional(player, packet, false);
        PacketManager.receivePacket(player, packet, true);
        // Three packets move but the listener sees only two events, so one of the three calls goes
        // around the listeners.
        assertEquals(2, seen.size());
        PacketManager.removeListener(null);
        PacketManager.removeListener(listener);
        assertTrue(ProtocolLibrary.getProtocolManager().getPacketListeners().isEmpty());
        // Both outgoing calls deliver the packet to the player, and the single incoming call shows
        // up as received from the client.
        assertEquals(List.of(packet, packet), player.sent);
        assertEquals(List.of(packet), player.fromClient);

        assertTrue(PacketSender.sendPacket(player, packet));
        server.quit(player);
        // PacketSender reports whether the send happened: true for an online player, false once
        // the player has quit.
        assertFalse(PacketSender.sendPacket(player, packet));
    }

    @Test
    void destroyPacketsUseTheIntListLayout() {
        StandInPlayer player = join(0, 0);
        StandInPlayer other = join(900, 900);
        StandInEntity zombie = server.spawn(new Location(world, 1, 64, 1), EntityType.ZOMBIE);
        // On this version a destroy packet carries its entity ids as a list of ints, read here
        // with getIntLists.
        assertEquals(List.of(7), PacketManager.createDestroyPacket(7).getIntLists().read(0));
        PacketManager.sendEntityDestroy(player, zombie);
        PacketManager.sendEntityDestroyById(player, 9);
        PacketManager.broadcastEntityDestroy(zombie);
        List<PacketContainer> destroys = sentOf(player, PacketType.Play.Server.ENTITY_DESTROY);
        assertEquals(List.of(zombie.getEntityId()), destroys.get(0).getIntLists().read(0));
        assertEquals(List.of(9), destroys.get(1).getIntLists().read(0));
        // Three destroys: one by entity, one by raw id and one from the broadcast.
        assertEquals(3, destroys.size());
        // The broadcast reaches a player about 1270 blocks from the zombie, so it is not limited
        // to nearby players.
        assertEquals(List.of(zombie.getEntityId()), sentOf(other, PacketType.Play.Server.ENTITY_DESTROY).get(0).getIntLists().read(0));
    }

    @Test
    void trackedPacketsAreUntrackedOnce() {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.SET_SLOT);
        PacketManager.setPacketTracked(packet, true);
        // Untracking reports true only the first time; the second call finds the packet already
        // untracked.
        assertTrue(PacketManager.untrackPacket(packet));
        assertFalse(PacketManager.untrackPacket(packet));
        Object handle = new Object();
        PacketManager.setTracked(handle, true);
        PacketManager.setTracked(handle, false);
        // Setting tracked to false removes the mark, so untrack has nothing left to remove.
        assertFalse(PacketManager.untrack(handle));
    }

    @Test
    void blankFormatAndAttackDetection() {
        PacketContainer score = new PacketContainer(PacketType.Play.Server.SCOREBOARD_SCORE);
        PacketManager.setBlankFormat(score, 3);
        // setBlankFormat writes the shared BlankFormat instance into the field at the given index,
        // 3 here.
        assertSame(BlankFormat.INSTANCE, score.getModifier().read(3));

        PacketContainer use = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
        use.getEnumEntityUseActions().write(0, WrappedEnumEntityUseAction.attack());
        // By default the attack check reads the newer enum entity use action field.
        assertTrue(PacketManager.isAttackEvent(PacketEvent.fromClient(this, use, null)));
        use.getEnumEntityUseActions().write(0, WrappedEnumEntityUseAction.interact());
        assertFalse(PacketManager.isAttackEvent(PacketEvent.fromClient(this, use, null)));
        // With that feature off, the check reads the older EntityUseAction field instead, and
        // ATTACK versus INTERACT still decides the answer.
        Features.hasEnumEntityUseActions = false;
        try {
            use.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.ATTACK);
            assertTrue(PacketManager.isAttackEvent(PacketEvent.fromClient(this, use, null)));
            use.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.INTERACT);
            assertFalse(PacketManager.isAttackEvent(PacketEvent.fromClient(this, use, null)));
        } finally {
            Features.hasEnumEntityUseActions = true;
        }
    }

    @Test
    void wrappersReadWhatTheyWroteAndSendThemselves() {
        StandInPlayer player = join(0, 0);
        StandInEntity zombie = server.spawn(new Location(world, 1, 64, 1), EntityType.ZOMBIE);
        BlockChangePacket change = new BlockChangePacket();
        change.setBlockPosition(new BlockPosition(3, 64, -2));
        change.setBlockData(WrappedBlockData.createData(Material.STONE));
        // The wrapper's block position becomes a location in the given world with the same
        // coordinates.
        assertEquals(new Location(world, 3, 64, -2), change.getLocation(world));
        change.sendTo(player);
        // Wrapping the container the player received reads back the state written before sending.
        BlockChangePacket received = new BlockChangePacket(player.sent(PacketContainer.class).get(0));
        assertEquals(Material.STONE, received.getBlockData().getType());
        // Wrapping a container of another packet type fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new BlockChangePacket(new PacketContainer(PacketType.Play.Server.MOUNT)));

        EntityEquipmentPacket equipment = new EntityEquipmentPacket();
        equipment.setEntityId(zombie.getEntityId());
        equipment.setItemSlot(EnumWrappers.ItemSlot.HEAD);
        equipment.setItem(new ItemStack(Material.DIAMOND));
        // getEntity looks the written entity id up through the event's player and finds the
        // zombie.
        assertSame(zombie, equipment.getEntity(PacketEvent.fromServer(this, equipment.handle, player)));
        assertEquals(EnumWrappers.ItemSlot.HEAD, equipment.getItemSlot());
        assertEquals(Material.DIAMOND, equipment.getItem().getType());
        // Both constructors, new and wrapping an existing container, write the slot and item as a
        // one-element list of pairs.
        for (EquipmentPacketVariantA variant : List.of(new EquipmentPacketVariantA(), new EquipmentPacketVariantA(equipment.handle))) {
            variant.setSlotAndItem(EnumWrappers.ItemSlot.CHEST, new ItemStack(Material.STICK));
            assertEquals(List.of(new Pair<>(EnumWrappers.ItemSlot.CHEST, new ItemStack(Material.STICK))), variant.handle.getSlotStackPairLists().read(0));
        }
        EquipmentPacketVariantB b = new EquipmentPacketVariantB();
        // A null item is accepted; the slot still lands in the pair list, as the check below
        // shows.
        b.setSlotAndItem(EnumWrappers.ItemSlot.FEET, null);
        EquipmentPacketVariantC c = new EquipmentPacketVariantC();
        c.setEntityId(zombie.getEntityId());
        assertSame(zombie, c.getEntity(world));
        assertEquals(EnumWrappers.ItemSlot.FEET, b.handle.getSlotStackPairLists().read(0).get(0).getFirst());

        EntityIdPacket mount = new EntityIdPacket();
        mount.setEntityId(5);
        mount.setEntities(List.of(zombie, player));
        // setEntityIds replaces the entities set on the line before; id 9999 matches no entity and
        // is dropped when the ids are looked up.
        mount.setEntityIds(new int[]{zombie.getEntityId(), 9999});
        assertEquals(5, mount.getEntityId2());
        assertEquals(List.of(zombie), mount.getEntities(world));
        mount.sendTo(player);
        // get(1) is this mount packet, since the block change was sent first; wrapping it resolves
        // the ids through the event's player.
        assertEquals(List.of(zombie), new EntityIdPacket(player.sent(PacketContainer.class).get(1)).getEntities(PacketEvent.fromServer(this, mount.handle, player)));

        SetSlotPacket slot = new SetSlotPacket();
        slot.setWindowId(1);
        slot.setSlot(4);
        slot.setItem(new ItemStack(Material.APPLE));
        assertEquals(4, new SetSlotPacket(slot.handle).getSlot());
        assertEquals(1, slot.handle.getIntegers().read(0));
        SetSlotPacketVariant variant = new SetSlotPacketVariant();
        variant.setSlot(6);
        // The variant keeps the slot in the third integer field and leaves the second at zero.
        assertEquals(6, variant.handle.getIntegers().read(2));
        assertEquals(0, variant.handle.getIntegers().read(1));
        assertEquals(Material.APPLE, slot.getItem().getType());
    }

    @Test
    void biomeDatapackIsWrittenIntoTheFirstWorld() throws Exception {
        // Arguments in order: namespace, biome name, water colour, foliage colour, grass colour;
        // −1 for foliage leaves it at a fixed value, while grass takes the given 5.
        BiomeHelper.writeBiomeDatapack("ns", "red", 0xFF0000, -1, 5);
        // The pack folder sits in the first world's folder, named after the namespace with an ia_
        // prefix.
        File pack = new File(world.getWorldFolder(), "datapacks/ia_ns");
        JsonObject biome = Json.gson.fromJson(Files.readString(new File(pack, "data/ns/worldgen/biome/red.json").toPath()), JsonObject.class);
        JsonObject effects = biome.getAsJsonObject("effects");
        assertEquals(0xFF0000, effects.get("water_color").getAsInt());
        assertEquals(0xFF0000, effects.get("water_fog_color").getAsInt());
        assertEquals(7842607, effects.get("foliage_color").getAsInt());
        assertEquals(5, effects.get("grass_color").getAsInt());
        // With modern precipitation on, precipitation is written as the boolean has_precipitation.
        assertTrue(biome.get("has_precipitation").getAsBoolean());
        // pack.mcmeta is written with the first biome and deleted here so the next write can be
        // checked.
        assertTrue(new File(pack, "pack.mcmeta").delete());

        Features.modernPrecipitation = false;
        try {
            BiomeHelper.writeBiomeDatapack("ns", "blue", -1, -1, -1);
        } finally {
            Features.modernPrecipitation = true;
        }
        JsonObject old = Json.gson.fromJson(Files.readString(new File(pack, "data/ns/worldgen/biome/blue.json").toPath()), JsonObject.class);
        // With modern precipitation off, the older string field precipitation is written as rain.
        assertEquals("rain", old.get("precipitation").getAsString());
        // Writing into the pack folder that already exists does not write pack.mcmeta again.
        assertFalse(new File(pack, "pack.mcmeta").exists());

        Block block = world.getBlockAt(0, 64, 0);
        block.setBiome(Biome.DESERT);
        assertEquals(Biome.DESERT, BiomeHelper.getBiome(block));
        // For a block whose world is null the default comes back; a real block returns its own
        // biome.
        assertEquals(Biome.OCEAN, BiomeHelper.getBiomeOrDefault(new StandInBlock(null, 0, 0, 0), Biome.OCEAN));
        assertEquals(Biome.DESERT, BiomeHelper.getBiomeOrDefault(block, Biome.OCEAN));
    }

    @Test
    void lookControllerKeepsItsSpeeds() {
        // On this server the factory returns a HeadLookController, which keeps the three numbers
        // unchanged.
        HeadLookController controller = (HeadLookController) LookControllerFactory.newLookController(10, 2f, 3f);
        assertEquals(10, controller.degreesPerTick);
        assertEquals(2f, controller.yawSpeedPerTick);
        assertEquals(3f, controller.pitchSpeedPerTick);
    }

    @Test
    void protocolIdsOfTheRunningVersion() {
        // The running version's ids are fixed constants; the per-version lookups return −1 for a
        // version they have no id for, and isAtLeast762 includes 762 itself.
        assertEquals(0x6D, ProtocolIds.teleportId);
        assertEquals(0x56, ProtocolIds.destroyId);
        assertEquals(0x62, ProtocolIds.teleportIdForVersion(757));
        assertEquals(-1, ProtocolIds.teleportIdForVersion(766));
        assertEquals(-1, ProtocolIds.destroyIdForVersion(755));
        assertTrue(ProtocolIds.isAtLeast762(762));
        assertFalse(ProtocolIds.isAtLeast762(761));
    }

    @Test
    void packetStatsPrintSmoothedRatesEachSecond() {
        PacketStats.recordPacket("move");
        PacketStats.recordPacket("move");
        assertEquals(2, PacketStats.counters.get("move").count);
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            threads.add(new Thread(() -> {
                for (int n = 0; n < 100000; n++)
                    PacketStats.recordPacket("look");
            }));
        threads.forEach(Thread::start);
        for (Thread thread : threads)
            assertDoesNotThrow(() -> thread.join());
        assertEquals(400000, PacketStats.counters.get("look").count);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // Twenty ticks make one second, which triggers printing the rates; System.out is
            // captured for that and restored in the finally block.
            server.tick(20);
        } finally {
            System.setOut(out);
        }
        // The printed figure for move is a smoothed rate, not the raw count of 2, and printing
        // resets the counter to zero.
        assertTrue(printed.toString().contains("move | 1.25"), printed.toString());
        assertEquals(0, PacketStats.counters.get("move").count);
        assertEquals(5, PacketStats.smooth(8, 4));
    }

    @Test
    void recipeCountsKnowCustomItemsAndGroupsFollowTheCategory() {
        ItemStack custom = new ItemStack(Material.STICK);
        ItemMeta meta = custom.getItemMeta();
        meta.setCustomModelData(5);
        custom.setItemMeta(meta);
        HashMap<ItemStack, Integer> counts = new HashMap<>();
        counts.put(custom, 2);
        counts.put(new ItemStack(Material.STRING), 1);
        CustomRecipe recipe = new CustomRecipe(server.getPluginManager().getPlugin("ia.compat"), "r", "g", new HashMap<>(), counts, new HashMap<>(), new RecipeOptions(),
                new ItemStack(Material.DIAMOND), List.of(new RecipeIngredient('a', custom)));
        // The stick with custom model data 5 is counted twice and marked as a custom item, with a
        // tag of its material and model data.
        Ingredient stick = recipe.getPrimaryCounts().get(custom);
        assertEquals(2, stick.count);
        assertTrue(stick.customItem);
        assertEquals(new ItemTag(Material.STICK, 5), stick.meta);
        // A plain string is not custom and carries no tag.
        assertFalse(recipe.getPrimaryCounts().get(new ItemStack(Material.STRING)).customItem);
        assertNull(recipe.getPrimaryCounts().get(new ItemStack(Material.STRING)).meta);
        // The key's namespace is the plugin's name and its value the recipe id.
        assertEquals("ia.compat:r", recipe.getKey().toString());

        ShapedRecipe shaped = new ShapedRecipe(recipe.getKey(), recipe.getResult());
        // With no category the group is the result's material name.
        recipe.applyGroup(shaped);
        assertEquals("DIAMOND", shaped.getGroup());
        recipe.category = new RecipeCategory("tools");
        ShapelessRecipe shapeless = new ShapelessRecipe(recipe.getKey(), recipe.getResult());
        // Once a category is set it becomes the group, for shapeless recipes too.
        recipe.applyGroup(shapeless);
        assertEquals("tools", shapeless.getGroup());
    }
}
