/*
 * Keeps the shared state for a client-side fake entity made of a cloud entity and a stand entity,
 * each with an ID, a current position and earlier positions used for smoothing. create looks up
 * the version-specific subclass constructor through ImplLoader once, caches it, and uses it for
 * every instance. Subclasses supply spawning, equipment, metadata and teleport sending. Setters
 * such as setPosition and setYaw update the positions and location and raise the needs* flags.
 * Color or enchantment changes empty the per-model packet caches before resending metadata, so
 * later equipment packets are rebuilt with the new values.
 */
package ia.compat;

import com.comphenix.protocol.events.PacketContainer;

import de.erethon.headlib.HeadLib;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.Vector;

/**
 * P is the packet type that sendToPlayer takes, and IP is the value type stored in coloredPackets
 * and modelPackets.
 */
public abstract class ClientEntity<P, E, IP> {
    public static final double STANDING_HEIGHT = 1.975;
    public static final double CROUCH_HEIGHT = 0.562;
    public static final double BODY_WIDTH = 0.4375;
    @Deprecated
    public static final double LEGACY_EYE_HEIGHT = 1.5375;

    public static final double PLAYER_HEIGHT = 1.8;
    public static final double HALF_WIDTH = 0.9;
    public static final double SMALL_HEIGHT = 1.2;
    public static final double EYE_HEIGHT = 1.413;
    /**
     * Both values are divisors for smoothPos, not weights: the step from the previous position is
     * divided by them, so 3 covers a third of the distance.
     */
    public static float POS_SMOOTHING = 0.68f;
    public static float ROT_SMOOTHING = 3f;
    /**
     * One random UUID, created when the class loads and shared by every head that createHeadItem
     * builds through HeadLib.
     */
    private static final UUID skullOwner = UUID.randomUUID();
    /**
     * Both maps are keyed by custom model number, and subclasses keep built equipment packets in
     * them so repeated sends reuse them. clearCaches empties both; setColor and setEnchanted need
     * this because a cached packet keeps the color and enchantment it was built with.
     */
    protected final HashMap<Integer, IP> coloredPackets = new HashMap<>();
    protected final HashMap<Integer, IP> modelPackets = new HashMap<>();
    protected PacketContainer absoluteTeleport;
    protected PacketContainer relativeTeleport;
    protected PacketContainer extraPacket;
    public boolean flagged;
    protected MutablePos prevCloudPos, prevStandPos;
    protected MutablePos prevCloudRot, prevStandRot;
    protected MutablePos standPos;
    protected MutablePos cloudPos;
    public int cloudId, standId;
    public Location location;
    protected byte yawByte;
    /**
     * All of these start true, so the first update sends everything. setYaw, setPosition and
     * markAllDirty raise them, and the subclass sendTeleport clears needsTeleport once it has
     * sent.
     */
    protected boolean
            needsMove = true,
            needsRotate = true,
            needsSync = true,
            needsCheck = true,
            needsTeleport = true,
            needsHeadRot = true,
            needsMetadata = true;
    /**
     * When true, the subclass sendTeleport skips its checks for needsTeleport and for an empty
     * viewer list.
     */
    public boolean alwaysTeleport = false;
    protected String playerSkin;
    protected final boolean visible;
    protected boolean
            enchanted = false;
    protected int color = 0xFFFFFF;

    /**
     * Raw-typed constructor of the version-specific subclass; create looks it up once and reuses
     * it for every instance.
     */
    static Constructor<ClientEntity> constructorCache;

    /**
     * Added to y when setPosition places the stand; as a double field it starts at 0.
     */
    protected double standYOffset;

    /**
     * If reflection fails, the error is logged and null is returned, so callers must handle null.
     * The slot is assigned after construction because the base constructor takes no slot.
     */
    public static ClientEntity create(Location location, EquipmentSlot slot, boolean visible, boolean marker) {
        if (constructorCache == null) {
            constructorCache = ImplLoader.getConstructor(ClientEntity.class, false, Location.class, EquipmentSlot.class, boolean.class, boolean.class);
            if (constructorCache == null) {
                throw new RuntimeException("Failed to get constructor for the client entity.");
            }
        }
        try {
            ClientEntity client = constructorCache.newInstance(location, slot, visible, marker);
            client.slot = slot;
            return client;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            ErrorLogger.logException("Error getting constructor for ClientEntity", e);
        }
        return null;
    }

    protected ClientEntity(Location location, boolean visible) {
        this.visible = visible;
        // The location is cloned, so the caller's Location is untouched when yaw and pitch are
        // reset to 0 here or when setters move it later.
        this.location = location.clone();
        this.location.setPitch(0);
        this.location.setYaw(0);
    }

    protected static ItemStack createHeadItem(String owner) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        if (item.getType() == Material.PLAYER_HEAD) {
            // An owner longer than 16 characters, the most a player name can have, goes to HeadLib
            // with the shared skullOwner UUID. A shorter owner is resolved by name as an offline
            // player.
            if (owner.length() > 16) {
                item = HeadLib.setSkullOwner(item, skullOwner, owner);
            } else {
                final SkullMeta itemMeta = (SkullMeta) item.getItemMeta();
                itemMeta.setOwningPlayer(Bukkit.getOfflinePlayer(owner));
                item.setItemMeta(itemMeta);
            }
        }
        return item;
    }

    public void clearCaches() {
        coloredPackets.clear();
        modelPackets.clear();
    }

    /**
     * Returns a new array on each call, which lets getCloudEyePos and getStandHeadPos add their
     * height offsets without touching cloudPos or standPos.
     */
    public double[] getCloudPos() {
        return new double[]{cloudPos.x, cloudPos.y, cloudPos.z};
    }

    public double[] getStandPos() {
        return new double[]{standPos.x, standPos.y, standPos.z};
    }

    public Location getLocation() {
        return location;
    }

    public double[] getCloudEyePos() {
        double[] pos = getCloudPos();
        pos[1] += EYE_HEIGHT;
        return pos;
    }

    public Location getEyeLocation() {
        double[] cloudPos = getCloudPos();
        cloudPos[1] += EYE_HEIGHT;
        return new Location(location.getWorld(),
                cloudPos[0], cloudPos[1], cloudPos[2]
        );
    }

    /**
     * Builds the cloud eye position and the stand head position. It then passes the cloud eye
     * array, the stand head's y and z and the fraction to MathUtil.lerp, and returns that same
     * array.
     */
    public double[] getPosAt(double fraction) {
        final double[] cloudEyePos = getCloudEyePos();
        final double[] standHeadPos = getStandHeadPos();

        MathUtil.lerp(cloudEyePos, standHeadPos[1], standHeadPos[2], fraction);

        return cloudEyePos;
    }

    public double[] getStandHeadPos() {
        double[] pos = getStandPos();
        // The stand head uses LEGACY_EYE_HEIGHT (1.5375) and the cloud eye uses EYE_HEIGHT
        // (1.413), so at the same base y the two differ by 0.1245.
        pos[1] += LEGACY_EYE_HEIGHT;
        return pos;
    }

    public abstract Vector getHeadPose();

    public abstract void setHeadPose(float x, float y, float z);

    /**
     * Compares the byte-encoded angles, so a change that leaves the byte the same is ignored and
     * returns false; for example, 0.5 and 1.0 degrees both give byte 0. A real change stores the
     * yaw and raises the head-rotation, rotate, move and teleport flags.
     */
    public boolean setYaw(float yaw) {
        if (toByteAngle(yaw) == toByteAngle(location.getYaw())) {
            return false;
        }

        location.setYaw(yaw);
        needsHeadRot = true;
        needsRotate = true;
        needsMove = true;
        needsTeleport = true;
        return true;
    }

    public void moveRelative(double x, double y, double z, Offset offset) {
        setPosition(x + offset.offsetX, y + offset.offsetY, z + offset.offsetZ);
    }

    static double POS_EPSILON = 0.001;
    static float ROT_EPSILON = 0.00001f;

    /**
     * A difference of up to POS_EPSILON (0.001) counts as equal; moving x from 10.0 to 10.0005 is
     * not treated as a move.
     */
    public static boolean isNear(double a, double b) {
        return MathUtil.abs(b - a) <= POS_EPSILON;
    }

    public static boolean isNearAngle(float a, float b) {
        return MathUtil.abs(b - a) <= ROT_EPSILON;
    }

    /**
     * Returns early, raising no flags, when all three axes are within POS_EPSILON of cloudPos.
     * Otherwise the cloud, the stand (raised by standYOffset) and location all move to the new
     * point.
     */
    public void setPosition(double x, double y, double z) {
        if (isNear(x, cloudPos.x) && isNear(y, cloudPos.y) && isNear(z, cloudPos.z)) {
            return;
        }
        cloudPos.set(x, y, z);
        standPos.set(x, y + standYOffset, z);
        location.setX(x);
        location.setY(y);
        location.setZ(z);
        needsTeleport = true;
        needsSync = true;
        needsMove = true;
    }

    /**
     * sendColoredEquipment routes to sendModelEquipment, and sendPotionEquipment routes to
     * sendEquipmentAll; the subclass builds those two from different caches.
     */
    public void sendColoredEquipment(List<Viewer> viewers, int model) {
        sendModelEquipment(viewers, model);
    }

    public void sendPotionEquipment(List<Viewer> viewers, int model) {
        sendEquipmentAll(viewers, model);
    }

    public EquipmentSlot slot;

    public abstract void spawnAll(List<Viewer> viewers);

    public abstract void spawnFor(Viewer viewer);

    public abstract void destroyFor(Viewer viewer);

    public abstract void sendEquipmentAll(List<Viewer> viewers, int model);

    public abstract void sendEquipmentFor(Viewer viewer, int model);

    public abstract void sendModelEquipment(List<Viewer> viewers, int model);

    public abstract void sendItemEquipment(Player player, List<Viewer> viewers, ItemStack item);

    public abstract void updateMetadata(List<Viewer> viewers);

    public abstract void sendTeleport(boolean checkGround, LivingEntity player, List<Viewer> viewers);

    // Eases the current positions towards the previously smoothed ones
    public void smoothTo() {
        // Works on copies, so cloudPos and standPos keep their raw values. Only the prev* fields
        // keep the eased result, and that result is the base for the next call.
        final MutablePos cloudPos = this.cloudPos.copy();
        final MutablePos standPos = this.standPos.copy();
        smoothPos(cloudPos, prevCloudPos, POS_SMOOTHING);
        smoothPos(standPos, prevStandPos, POS_SMOOTHING);
        prevCloudPos = cloudPos.copy();
        prevStandPos = standPos.copy();

        // The second pass keeps its own history in prevCloudRot and prevStandRot and eases with
        // ROT_SMOOTHING instead.
        final MutablePos cloudRot = this.cloudPos.copy();
        final MutablePos standRot = this.standPos.copy();
        smoothPos(cloudRot, prevCloudRot, ROT_SMOOTHING);
        smoothPos(standRot, prevStandRot, ROT_SMOOTHING);
        prevCloudRot = cloudRot.copy();
        prevStandRot = standRot.copy();
    }

    protected void applyPose(Viewer viewer, byte yawByte, MutablePos cloudPos, MutablePos standPos) {

    }

    public abstract void updateFlags(List<Viewer> viewers);

    public void onViewerAdded(Player player) {

    }

    public abstract void sendToPlayer(Player player, P packet);

    /**
     * Maps degrees onto 256 steps: 90 becomes 64, and 270 becomes 192, which the byte cast wraps
     * to -64.
     */
    public static byte toByteAngle(float f) {
        return (byte) (f * 256.0f / 360.0f);
    }

    public void sendViaSender(Player player, PacketSender2 packet) {
        packet.sendTo(player);
    }

    public void sendContainer(Player player, PacketContainer packetContainer) {
        PacketManager.sendPacketOptional(player, packetContainer, false);
    }

    /**
     * Builds one EntityIdPacket holding the stand's ID and the player's entity ID, and sends it
     * only to active viewers.
     */
    public void sendAttachment(List<Viewer> viewers, LivingEntity player) {
        final EntityIdPacket attachPacket = new EntityIdPacket();
        attachPacket.setEntityId(standId);
        attachPacket.setEntityIds(new int[]{player.getEntityId()});
        for (int i = 0; i < viewers.size(); i++) {
            final Viewer viewer = viewers.get(i);
            if (viewer.isActive()) {
                sendViaSender(viewer.player, attachPacket);
            }
        }
    }


    /**
     * Does nothing when the value is unchanged, so repeated calls do not resend metadata.
     */
    public void setFlagged(List<Viewer> viewers, boolean flagged) {
        if (flagged == this.flagged) {
            return;
        }
        this.flagged = flagged;
        updateFlags(viewers);
    }


    public void setPlayerSkin(String playerSkin) {
        this.playerSkin = playerSkin;
    }

    /**
     * Raises only the metadata, teleport and head-rotation flags; the move, rotate, sync and check
     * flags keep their values.
     */
    public void markAllDirty() {
        needsMetadata = true;
        needsTeleport = true;
        needsHeadRot = true;
    }

    /**
     * The caches are cleared before updateMetadata, so equipment built afterwards gets the new
     * color instead of a cached packet.
     */
    public void setColor(int color, List<Viewer> viewers) {
        this.color = color;
        clearCaches();
        updateMetadata(viewers);
    }

    public int getColor() {
        return color;
    }

    public boolean getEnchanted() {
        return enchanted;
    }

    public void setEnchanted(boolean enchanted, List<Viewer> viewers) {
        this.enchanted = enchanted;
        clearCaches();
        updateMetadata(viewers);
    }

    /**
     * Moves pos away from prevPos by the difference divided by divisor. With prev 0 and pos 9, a
     * divisor of 3 gives 3 and a divisor of 0.68 gives about 13.2. A divisor of 0 gives infinity
     * or NaN.
     */
    public static void smoothPos(MutablePos pos, MutablePos prevPos, float divisor) {
        pos.x = prevPos.x + (pos.x - prevPos.x) / divisor;
        pos.y = prevPos.y + (pos.y - prevPos.y) / divisor;
        pos.z = prevPos.z + (pos.z - prevPos.z) / divisor;
    }

    public void reset() {

    }

    /**
     * Creates a hidden, non-marker instance for the hand slot and calls reset on it without
     * keeping it.
     */
    public static void createTemporary(Location location) {
        create(location, EquipmentSlot.HAND, false, false).reset();
    }
}
