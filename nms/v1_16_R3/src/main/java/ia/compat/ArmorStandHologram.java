/*
 * Shows a hologram to players of a 1.16 R3 server as two entities made up only of packets: an
 * invisible armor stand riding an invisible area effect cloud. The constructor builds both NMS
 * entities and takes their ids and starting positions. The spawn methods send spawn, metadata and
 * mount packets, and the equipment methods put a potion item carrying CustomModelData into the
 * stand's slot. The position setters only move cloudPos and standPos together and set the
 * needsTeleport or needsMetadata flags. sendTeleport and updateMetadata then send those changes
 * and clear the flags, and they skip the work when nothing is dirty unless alwaysTeleport is set.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.mojang.datafixers.util.Pair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_16_R3.Enchantments;
import net.minecraft.server.v1_16_R3.EntityAreaEffectCloud;
import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.EnumItemSlot;
import net.minecraft.server.v1_16_R3.Items;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_16_R3.PacketPlayOutMount;
import net.minecraft.server.v1_16_R3.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_16_R3.PlayerConnection;
import net.minecraft.server.v1_16_R3.Vector3f;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * State such as location, standPos, cloudPos, the ids, the dirty flags, color, enchanted and the
 * two packet caches comes from ClientEntity; this class fills it in and turns it into 1.16 R3
 * packets.
 */
@Deprecated
@VersionedImplementation(type = ClientEntity.class, version = Version.v1_16_R3)
public class ArmorStandHologram extends ClientEntity {

    /**
     * The entity the viewers see holding the item; its id and data watcher feed the stand's spawn,
     * metadata and equipment packets.
     */
    private final EntityArmorStand armorStand;
    /**
     * Teleports move this entity by its id, and the stand follows because it rides it.
     */
    private final EntityAreaEffectCloud areaCloud;
    private final PacketPlayOutEntityDestroy destroyPacket;

    private final EnumItemSlot slotType;

    public ArmorStandHologram(Location location, EquipmentSlot slot, boolean visible, boolean marker) {
        super(location, visible);

        // location.getWorld() must be a CraftWorld, because the cast needs its NMS handle.
        armorStand = new EntityArmorStand(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        standPos = new MutablePos(armorStand.getPositionVector().x, armorStand.getPositionVector().y, armorStand.getPositionVector().z);
        // prevStandPos and prevStandRot point to one shared copy, not two separate ones.
        prevStandPos = prevStandRot = standPos.copy();
        standId = armorStand.getId();
        armorStand.setNoGravity(true);
        armorStand.setCustomNameVisible(false);
        armorStand.setInvisible(true);
        armorStand.setBasePlate(false);
        armorStand.setMarker(marker);
        armorStand.setHeadRotation(0f);

        // The armor stand rides this invisible cloud
        areaCloud = new EntityAreaEffectCloud(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
        cloudId = areaCloud.getId();
        cloudPos = new MutablePos(areaCloud.getPositionVector().x, areaCloud.getPositionVector().y, areaCloud.getPositionVector().z);
        // As with the stand, both previous-state fields share a single copy of the start position.
        prevCloudPos = prevCloudRot = cloudPos.copy();
        areaCloud.ticksLived = Integer.MIN_VALUE;
        areaCloud.setDuration(-1);
        areaCloud.setWaitTime(Integer.MIN_VALUE);
        areaCloud.setRadius(0f);
        // A Color with every component zero gives an RGB int of 0, which matches the zero radius
        // set just above.
        areaCloud.setColor(new Color(0,0,0,0).getRGB());
        areaCloud.setInvisible(true);

        // Built once because both entity ids are fixed after construction; every destroyFor reuses
        // it and removes the stand and the cloud together.
        destroyPacket = new PacketPlayOutEntityDestroy(armorStand.getId(), areaCloud.getId());
        // The Bukkit slot is turned into the NMS slot through its name, and every equipment packet
        // below puts its item in this slot.
        slotType = EnumItemSlot.fromName(PotionEffectMapper.toSlotName(slot));
    }

    @Override
    public Vector getHeadPose() {
        // Copies the three pose angles into a new Bukkit Vector, so changing the result does not
        // change the stand.
        return new Vector(armorStand.headPose.getX(), armorStand.headPose.getY(), armorStand.headPose.getZ());
    }

    @Override
    public void setHeadPose(float x, float y, float z) {
        Vector3f pose = armorStand.headPose;
        // An unchanged pose returns early, so no needless metadata packet goes out.
        if (pose.getX() == x && pose.getY() == y && pose.getZ() == z) return;
        armorStand.setHeadPose(new Vector3f(x,y,z));
        needsMetadata = true;
    }

    @Override
    public boolean setYaw(float yaw) {
        super.setYaw(yaw);
        armorStand.setHeadRotation(yaw);
        armorStand.n(yaw);
        // Always returns true. The yaw reaches viewers through location's yaw in sendTeleport.
        return true;
    }

    @Override
    public void moveRelative(double x, double y, double z, Offset offset) {
        // The offset is added to each axis, so x=10 with offsetX=0.5 moves the cloud to 10.5.
        double newX = x + offset.offsetX, newY = y + offset.offsetY, newZ = z + offset.offsetZ;
        if (cloudPos.x == newX && cloudPos.y == newY && cloudPos.z == newZ) return;
        updatePosition(cloudPos, newX, newY, newZ);
        // The stand is placed areaCloud.bc() above the cloud on the y axis, the same gap that
        // setPosition uses, so the two positions stay paired.
        updatePosition(standPos, newX, newY + areaCloud.bc(), newZ);
        // Only marks the move; the packet goes out on the next sendTeleport.
        needsTeleport = true;
    }

    @Override
    public void setPosition(double x, double y, double z) {
        // The early return compares against the cloud, because the stand's y always differs from
        // the cloud's by the gap.
        if (cloudPos.x == x && cloudPos.y == y && cloudPos.z == z) return;
        updatePosition(cloudPos, x,y,z);
        updatePosition(standPos, x,y + areaCloud.bc(),z);
        needsTeleport = true;
    }

    @Override
    public void spawnAll(List viewers) {
        // The order is stand spawn and metadata, then cloud spawn and metadata, then the mount.
        // Both entities must already exist on the client before the mount links them.
        final PacketPlayOutSpawnEntity spawnArmorStand = new PacketPlayOutSpawnEntity(armorStand);
        final PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), true);
        final PacketPlayOutSpawnEntity mountEntity = new PacketPlayOutSpawnEntity(areaCloud);
        final PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(areaCloud.getId(), areaCloud.getDataWatcher(), true);
        // PacketPlayOutMount reads the cloud's passengers list, so it is reset to exactly the
        // stand before any mount packet is built.
        areaCloud.passengers.clear();
        areaCloud.passengers.add(armorStand);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) {
                sendPacket(viewer.player, spawnArmorStand);
                sendPacket(viewer.player, metadata);
                sendPacket(viewer.player, mountEntity);
                sendPacket(viewer.player, cloudMeta);
                sendPacket(viewer.player, new PacketPlayOutMount(areaCloud));
            }
        }
    }

    @Override
    public void spawnFor(Viewer viewer) {
        // Sends the same sequence as spawnAll to one viewer, but without checking isActive.
        final PacketPlayOutSpawnEntity spawnArmorStand = new PacketPlayOutSpawnEntity(armorStand);
        final PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), true);
        final PacketPlayOutSpawnEntity mountEntity = new PacketPlayOutSpawnEntity(areaCloud);
        final PacketPlayOutEntityMetadata cloudMeta = new PacketPlayOutEntityMetadata(areaCloud.getId(), areaCloud.getDataWatcher(), true);
        areaCloud.passengers.clear();
        areaCloud.passengers.add(armorStand);
        sendPacket(viewer.player, spawnArmorStand);
        sendPacket(viewer.player, metadata);
        sendPacket(viewer.player, mountEntity);
        sendPacket(viewer.player, cloudMeta);
        sendPacket(viewer.player, new PacketPlayOutMount(areaCloud));
    }

    @Override
    public void destroyFor(Viewer viewer) {
        sendPacket(viewer.player, destroyPacket);
    }

    @Override
    public void sendEquipmentAll(List viewers, int customModel) {
        // Takes a cached packet per custom model, so all viewers share one instance.
        final PacketPlayOutEntityEquipment equipment = buildEquipment(customModel);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) sendPacket(viewer.player, equipment);
        }
    }

    @Override
    public void sendEquipmentFor(Viewer viewer, int customModel) {
        final PacketPlayOutEntityEquipment equipment = buildEquipment(customModel);
        if (viewer.isActive()) sendPacket(viewer.player, equipment);
    }

    @Override
    public void sendModelEquipment(List viewers, int customModel) {
        // Uses the plain variant, which has a fixed potion color and no enchantment, instead of
        // the colored one.
        final PacketPlayOutEntityEquipment equipment = buildPlainEquipment(customModel);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) sendPacket(viewer.player, equipment);
        }
    }

    @Override
    public void sendItemEquipment(Player player, List viewers, ItemStack itemStack) {
        // asNMSCopy works on a copy, so removing the display tag here leaves the caller's
        // ItemStack as it was.
        final net.minecraft.server.v1_16_R3.ItemStack item = CraftItemStack.asNMSCopy(itemStack);
        // Removes the display compound, meaning the name and lore, whenever the item has meta.
        if (itemStack.getItemMeta() != null) item.removeTag("display");
        final List<Pair<EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();
        list.add(new Pair<>(slotType, item));
        // Unlike the custom-model packets, this one is built on every call and never cached.
        final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(armorStand.getId(), list);
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = (Viewer) viewers.get(i);
            if (viewer.isActive()) {
                sendPacket(viewer.player, packet);
            }
        }
    }

    private PacketPlayOutEntityEquipment buildPlainEquipment(int customModel) {
        // modelPackets is keyed by customModel. On a miss the packet is built once, stored, and
        // reused after that.
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment) modelPackets.get(customModel);
        if (packet == null) {
            final net.minecraft.server.v1_16_R3.ItemStack item = new net.minecraft.server.v1_16_R3.ItemStack(Items.POTION, 1);
            item.getOrCreateTag().setInt("CustomModelData", customModel);
            // The plain variant always uses this fixed potion color instead of the entity's color
            // field.
            item.getOrCreateTag().setInt("CustomPotionColor", 16744062);
            final List<Pair<EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();
            list.add(new Pair<>(slotType, item));
            packet = new PacketPlayOutEntityEquipment(armorStand.getId(), list);
            modelPackets.put(customModel, packet);
        }
        return packet;
    }

    private PacketPlayOutEntityEquipment buildEquipment(int customModel) {
        // The cache key is customModel alone, so a cached packet keeps the color and enchantment
        // it was built with, even if color or enchanted change later.
        PacketPlayOutEntityEquipment packet = (PacketPlayOutEntityEquipment) coloredPackets.get(customModel);
        if (packet == null) {
            final net.minecraft.server.v1_16_R3.ItemStack item = new net.minecraft.server.v1_16_R3.ItemStack(Items.POTION, 1);
            item.getOrCreateTag().setInt("CustomModelData", customModel);
            item.getOrCreateTag().setInt("CustomPotionColor", color);
            if (enchanted) {
                // A level-1 enchantment is enough to give the item the enchantment glint on the
                // client.
                item.addEnchantment(Enchantments.DAMAGE_ALL, 1);
            }
            final List<Pair<EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();
            list.add(new Pair<>(slotType, item));
            packet = new PacketPlayOutEntityEquipment(armorStand.getId(), list);
            coloredPackets.put(customModel, packet);
        }
        return packet;
    }

    @Override
    public void updateMetadata(List viewers) {
        // With alwaysTeleport set, the metadata packet is built and offered to viewers even when
        // nothing changed.
        if (!alwaysTeleport) {
            if (viewers.size() == 0 || !needsMetadata) return;
        }
        // Passing false asks only for the data watcher's changed entries, while the spawn methods
        // pass true to send the full set.
        PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false);
        for (int k = 0; k < viewers.size(); k++) {
            final Viewer viewer = (Viewer) viewers.get(k);
            // Viewers also need their own dirty mark, so an active viewer that is not
            // metadata-dirty gets nothing.
            if (viewer.isActive() && viewer.isMetadataDirty()) sendPacket(viewer.player, metadata);
        }
        // Cleared even if no viewer passed the filter, so that change is not offered again.
        needsMetadata = false;
    }

    @Override
    public void sendTeleport(boolean force, LivingEntity entity, List viewers) {
        if (!alwaysTeleport) {
            if (viewers.size() == 0 || !needsTeleport) return;
        }
        // The teleport containers are made lazily and then reused. The entity id goes in once, and
        // the fields are rewritten on every call.
        if (absoluteTeleport == null) {
            absoluteTeleport = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
            absoluteTeleport.getModifier().write(0, cloudId);
        }
        // In ENTITY_TELEPORT, field 0 is the id, fields 1–3 are the coordinates, fields 4 and 5
        // are yaw and pitch bytes, and field 6 is the on-ground flag.
        absoluteTeleport.getModifier().write(1, cloudPos.x);
        absoluteTeleport.getModifier().write(2, cloudPos.y);
        absoluteTeleport.getModifier().write(3, cloudPos.z);
        // The cloud always gets yaw and pitch 0; only the stand carries the facing.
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
        // Facing comes from location's yaw, turned into a protocol angle byte by toByteAngle.
        relativeTeleport.getModifier().write(4, toByteAngle(location.getYaw()));
        relativeTeleport.getModifier().write(5, (byte) 0);
        relativeTeleport.getModifier().write(6, false);

        for (int k = 0; k < viewers.size(); k++) {
            final Viewer viewer = (Viewer) viewers.get(k);
            if (viewer.isActive()) {
                // The cloud is sent before the stand for each active viewer, so the stand's final
                // position follows the mount's.
                sendContainer(viewer.player, absoluteTeleport);
                sendContainer(viewer.player, relativeTeleport);
            }
        }
        needsTeleport = false;
    }

    @Override
    public void updateFlags(List viewers) {
        // Flag index 0 is the entity's base flag byte; marking the metadata dirty lets
        // updateMetadata send the change to the viewers.
        armorStand.setFlag(0, flagged);
        needsMetadata = true;
        // Sends at once rather than waiting for the next update pass. Because needsMetadata was
        // just set, only an empty viewer list stops it.
        updateMetadata(viewers);
    }

    public void sendPacket(Player player, net.minecraft.server.v1_16_R3.Packet<?> packet) {
        // player must be a CraftPlayer. A player with no connection is skipped silently.
        final PlayerConnection pc = ((CraftPlayer) player).getHandle().playerConnection;
        if (pc != null) pc.sendPacket(packet);
    }

    public void updatePosition(MutablePos pos, double x, double y, double z) {
        pos.x = x;
        pos.y = y;
        pos.z = z;
        // The check uses reference identity. Only the stand's position is mirrored into location,
        // so setPosition(0, 64, 0) leaves location at y 64 plus the gap, not at the cloud's y.
        if (pos == standPos) {
            location.setX(x);
            location.setY(y);
            location.setZ(z);
        }
    }

    @Override
    public void sendToPlayer(Player player, Object packet) {
        // packet must be a 1.16 R3 NMS Packet, or the cast throws ClassCastException.
        sendPacket(player, (net.minecraft.server.v1_16_R3.Packet<?>) packet);
    }
}
