/*
 * Implements ClientEntity for server version v1_15_R1 by building an NMS armor stand and an area
 * effect cloud and sending their spawn, metadata, mount, equipment, teleport and destroy packets
 * straight to players. Its constructor matches the signature that ClientEntity.create looks up.
 * The stand is mounted on the cloud as its passenger. Position setters write cloudPos and standPos
 * without the base class's epsilon check, and sendTeleport sends both entities whenever
 * needsTeleport is set. Equipment is a potion item carrying CustomModelData, and the packets are
 * cached per model in the base class maps.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.awt.Color;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.Enchantments;
import net.minecraft.server.v1_15_R1.EntityAreaEffectCloud;
import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.EnumItemSlot;
import net.minecraft.server.v1_15_R1.Items;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_15_R1.PacketPlayOutMount;
import net.minecraft.server.v1_15_R1.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_15_R1.PlayerConnection;
import net.minecraft.server.v1_15_R1.Vector3f;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

@VersionedImplementation(type = ClientEntity.class, version = Version.v1_15_R1)
@Deprecated
public class ArmorStandEntity extends ClientEntity {
    /**
     * The IDs, data watchers and positions of these two entities supply the packets built below.
     */
    private final EntityArmorStand armorStand;
    private final EntityAreaEffectCloud areaCloud;
    /**
     * Built once with both entity IDs and reused by every destroyFor.
     */
    private final PacketPlayOutEntityDestroy destroyPacket;
    /**
     * The NMS slot is found by name from the Bukkit slot passed to the constructor.
     */
    private final EnumItemSlot slotType;

    public ArmorStandEntity(Location location, EquipmentSlot slot, boolean visible, boolean marker) {
        super(location, visible);
        this.armorStand = new EntityArmorStand(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        this.standPos = new MutablePos(armorStand.getPositionVector().x, armorStand.getPositionVector().y, armorStand.getPositionVector().z);
        // prevStandPos and prevStandRot start as one shared copy; smoothTo later gives each its
        // own copy.
        this.prevStandPos = this.prevStandRot = standPos.copy();
        this.standId = armorStand.getId();
        this.armorStand.setNoGravity(true);
        this.armorStand.setCustomNameVisible(false);
        this.armorStand.setInvisible(true);
        this.armorStand.setBasePlate(false);
        this.armorStand.setMarker(marker);
        this.armorStand.setHeadRotation(0);
        this.areaCloud = new EntityAreaEffectCloud(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        this.cloudId = areaCloud.getId();
        this.cloudPos = new MutablePos(areaCloud.getPositionVector().x, areaCloud.getPositionVector().y, areaCloud.getPositionVector().z);
        this.prevCloudPos = this.prevCloudRot = cloudPos.copy();
        // These settings live in the cloud's data watcher, which the full metadata packets in
        // spawnAll and spawnFor copy. A zero radius and a fully transparent color give the cloud
        // no visible area.
        this.areaCloud.ticksLived = Integer.MIN_VALUE;
        this.areaCloud.setDuration(-1);
        this.areaCloud.setWaitTime(Integer.MIN_VALUE);
        this.areaCloud.setRadius(0.f);
        this.areaCloud.setColor(new Color(0, 0, 0, 0).getRGB());
        this.areaCloud.setInvisible(true);
        this.destroyPacket = new PacketPlayOutEntityDestroy(new int[]{this.armorStand.getId(), this.areaCloud.getId()});
        this.slotType = EnumItemSlot.fromName(PotionEffectMapper.toSlotName(slot));
    }


    @Override
    public Vector getHeadPose() {
        return new Vector(armorStand.headPose.getX(), armorStand.headPose.getY(), armorStand.headPose.getZ());
    }

    @Override
    public void setHeadPose(float x, float y, float z) {
        armorStand.setHeadPose(new Vector3f(x, y, z));
    }


    @Override
    public boolean setYaw(float yaw) {
        // Unlike the base class, this always returns true and always applies the yaw to the armor
        // stand through setHeadRotation and l, even when super saw no byte change and raised no
        // flags.
        super.setYaw(yaw);
        armorStand.setHeadRotation(yaw);
        armorStand.l(yaw);
        return true;
    }

    @Override
    public void moveRelative(double x, double y, double z, Offset offset) {
        // The stand is placed areaCloud.aS() above the cloud rather than by standYOffset. Only
        // needsTeleport is raised, not the move or sync flags.
        setPositionOf(this.cloudPos, x + offset.offsetX, y + offset.offsetY, z + offset.offsetZ);
        setPositionOf(this.standPos, x + offset.offsetX, y + offset.offsetY + this.areaCloud.aS(), z + offset.offsetZ);
        needsTeleport = true;
    }

    /**
     * Overrides the epsilon check in the base class: every move sets needsTeleport, so the next
     * sendTeleport sends it.
     */
    @Override
    public void setPosition(double x, double y, double z) {
        setPositionOf(this.cloudPos, x, y, z);
        // setPositionOf copies standPos into location, so location ends up at the stand's raised
        // y, not the cloud's.
        setPositionOf(this.standPos, x, y + this.areaCloud.aS(), z);
        needsTeleport = true;
    }

    @Override
    public void spawnAll(List viewers) {
        // The spawn and metadata packets are built once and shared by all viewers. Both entities
        // are spawned before PacketPlayOutMount, so the client already has both IDs when the mount
        // arrives.
        final PacketPlayOutSpawnEntity standSpawn = new PacketPlayOutSpawnEntity(armorStand);
        final PacketPlayOutEntityMetadata standMeta = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), true);
        final PacketPlayOutSpawnEntity spawn = new PacketPlayOutSpawnEntity(areaCloud);
        final PacketPlayOutEntityMetadata meta = new PacketPlayOutEntityMetadata(areaCloud.getId(), areaCloud.getDataWatcher(), true);
        // The passenger list is reset to just the stand before the mount packet reads it, so
        // repeated spawns do not pile up duplicate passengers.
        areaCloud.passengers.clear();
        areaCloud.passengers.add(armorStand);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) {
                sendPacket(viewer.player, standSpawn);
                sendPacket(viewer.player, standMeta);
                sendPacket(viewer.player, spawn);
                sendPacket(viewer.player, meta);
                // A new mount packet is built for each active viewer.
                sendPacket(viewer.player, new PacketPlayOutMount(areaCloud));
            }
        }
    }

    @Override
    public void spawnFor(Viewer viewer) {
        // Same sequence as spawnAll but for a single viewer, and it sends without the isActive
        // check that spawnAll makes.
        final PacketPlayOutSpawnEntity standSpawn = new PacketPlayOutSpawnEntity(armorStand);
        final PacketPlayOutEntityMetadata standMeta = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), true);
        final PacketPlayOutSpawnEntity spawn = new PacketPlayOutSpawnEntity(areaCloud);
        final PacketPlayOutEntityMetadata meta = new PacketPlayOutEntityMetadata(areaCloud.getId(), areaCloud.getDataWatcher(), true);
        areaCloud.passengers.clear();
        areaCloud.passengers.add(armorStand);
        sendPacket(viewer.player, standSpawn);
        sendPacket(viewer.player, standMeta);
        sendPacket(viewer.player, spawn);
        sendPacket(viewer.player, meta);
        sendPacket(viewer.player, new PacketPlayOutMount(areaCloud));
    }

    @Override
    public void destroyFor(Viewer viewer) {
        sendPacket(viewer.player, destroyPacket);
    }

    @Override
    public void sendEquipmentAll(List viewers, int customModel) {
        // Fetched once before the loop, so every active viewer gets the same cached packet.
        final PacketPlayOutEntityEquipment equip = getColorEquipment(customModel);
        for (int j = 0; j < viewers.size(); j++) {
            final Viewer viewer = (Viewer) viewers.get(j);
            if (viewer.isActive()) {
                sendPacket(viewer.player, equip);
            }
        }
    }

    @Override
    public void sendEquipmentFor(Viewer viewer, int customModel) {
        final PacketPlayOutEntityEquipment equip = getColorEquipment(customModel);
        if (viewer.isActive()) {
            sendPacket(viewer.player, equip);
        }
    }

    @Override
    public void sendModelEquipment(List viewers, int model) {
        final PacketPlayOutEntityEquipment equip = getModelEquipment(model);
        for (int j = 0; j < viewers.size(); j++) {
            final Viewer viewer = (Viewer) viewers.get(j);
            if (viewer.isActive()) {
                sendPacket(viewer.player, equip);
            }
        }
    }

    @Override
    public void sendItemEquipment(Player player, List viewers, ItemStack item) {
        // The item is converted to an NMS copy. The "display" tag, which holds name and lore, is
        // removed from that copy only when the Bukkit item has meta.
        final net.minecraft.server.v1_15_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
        if (item.getItemMeta() != null) {
            nmsItem.removeTag("display");
        }
        final PacketPlayOutEntityEquipment equip = new PacketPlayOutEntityEquipment(armorStand.getId(), slotType, nmsItem);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) {
                sendPacket(viewer.player, equip);
            }
        }
    }

    /**
     * On the first request for a model, builds a potion with that CustomModelData and a fixed
     * potion color of 0xFF7E7E, ignoring color and enchanted; later requests return the cached
     * packet.
     */
    private PacketPlayOutEntityEquipment getModelEquipment(int customModel) {
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment) modelPackets.get(customModel);
        if (packet == null) {
            final net.minecraft.server.v1_15_R1.ItemStack nmsItem = new net.minecraft.server.v1_15_R1.ItemStack(Items.POTION, 1);
            nmsItem.getOrCreateTag().setInt("CustomModelData", customModel);
            nmsItem.getOrCreateTag().setInt("CustomPotionColor", 0xFF7E7E);
            packet = new PacketPlayOutEntityEquipment(armorStand.getId(), slotType, nmsItem);
            modelPackets.put(customModel, packet);
        }
        return packet;
    }

    /**
     * Like getModelEquipment, but it builds in this.color and, when enchanted is set, Sharpness
     * (DAMAGE_ALL) level 1. Both are fixed when the packet is built, which is why setColor and
     * setEnchanted clear the cache. For example, after setColor(0x00FF00), the next call for model
     * 5 builds a new packet with that color.
     */
    private PacketPlayOutEntityEquipment getColorEquipment(int customModel) {
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment) coloredPackets.get(customModel);
        if (packet == null) {
            final net.minecraft.server.v1_15_R1.ItemStack nmsItem = new net.minecraft.server.v1_15_R1.ItemStack(Items.POTION, 1);
            nmsItem.getOrCreateTag().setInt("CustomModelData", customModel);
            nmsItem.getOrCreateTag().setInt("CustomPotionColor", this.color);
            if (enchanted) {
                nmsItem.addEnchantment(Enchantments.DAMAGE_ALL, 1);
            }
            packet = new PacketPlayOutEntityEquipment(armorStand.getId(), slotType, nmsItem);
            coloredPackets.put(customModel, packet);
        }
        return packet;
    }

    @Override
    public void updateMetadata(List viewers) {
        if (viewers.size() == 0) {
            return;
        }
        // The false flag builds the packet from the data watcher's changed entries rather than all
        // of them. The one packet goes to each active viewer whose metadata is marked dirty.
        final PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive() && viewer.isMetadataDirty()) {
                sendPacket(viewer.player, metadata);
            }
        }
    }

    @Override
    public void sendTeleport(boolean checkGround, LivingEntity player, List viewers) {
        // With alwaysTeleport set, both checks are skipped, and the containers are rewritten even
        // when nothing moved or the viewer list is empty.
        if (!alwaysTeleport) {
            if (viewers.size() == 0 || !needsTeleport) {
                return;
            }
        }
        // Each container is created once, which fixes the entity ID in field 0. Every call
        // rewrites the position (fields 1–3), the yaw and pitch bytes (4–5) and the on-ground flag
        // (6).
        if (absoluteTeleport == null) {
            absoluteTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
            absoluteTeleport.getModifier().write(0, cloudId);
        }

        absoluteTeleport.getModifier().write(1, cloudPos.x);
        absoluteTeleport.getModifier().write(2, cloudPos.y);
        absoluteTeleport.getModifier().write(3, cloudPos.z);
        // The cloud is sent with zero yaw and pitch; only the stand carries the yaw, and a yaw of
        // 90 becomes byte 64.
        absoluteTeleport.getModifier().write(4, (byte) 0);
        absoluteTeleport.getModifier().write(5, (byte) 0);
        absoluteTeleport.getModifier().write(6, false);

        if (relativeTeleport == null) {
            relativeTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
            relativeTeleport.getModifier().write(0, standId);
        }

        relativeTeleport.getModifier().write(1, standPos.x);
        relativeTeleport.getModifier().write(2, standPos.y);
        relativeTeleport.getModifier().write(3, standPos.z);
        relativeTeleport.getModifier().write(4, toByteAngle(location.getYaw()));
        relativeTeleport.getModifier().write(5, (byte) 0);
        relativeTeleport.getModifier().write(6, false);

        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) {
                // For each active viewer the cloud packet goes first, then the stand packet.
                sendContainer(viewer.player, absoluteTeleport);
                sendContainer(viewer.player, relativeTeleport);
            }
        }
        // Cleared after the loop whether or not any viewer was active.
        needsTeleport = false;
    }

    @Override
    public void updateFlags(List viewers) {
        // Writes flagged into entity flag index 0 of the stand's data watcher. updateMetadata then
        // sends only to viewers whose metadata is marked dirty.
        armorStand.setFlag(0, flagged);
        updateMetadata(viewers);
    }

    public void sendPacket(Player player, Packet<?> packet) {
        final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
        // A player whose handle has no connection is skipped without an error.
        if (playerConnection != null) {
            playerConnection.sendPacket(packet);
        }
    }

    public void setPositionOf(MutablePos pos, double x, double y, double z) {
        pos.x = x;
        pos.y = y;
        pos.z = z;
        // Only updates to standPos are copied into location, so location follows the stand rather
        // than the cloud.
        if (pos == standPos) {
            location.setX(x);
            location.setY(y);
            location.setZ(z);
        }
    }

    @Override
    public void sendToPlayer(Player player, Object packet) {
        // The packet comes in as Object through the raw-typed base class; any value that is not an
        // NMS Packet throws ClassCastException here.
        sendPacket(player, (Packet<?>) packet);
    }
}
