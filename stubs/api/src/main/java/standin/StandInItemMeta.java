// Stand-in server core (the Minecraft server is a host program, not served): the meta of an item stack.
package standin;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInItemMeta implements SkullMeta {
    private String displayName;
    private Integer customModelData;
    private OfflinePlayer owner;
    private UUID textureId;
    private String texture;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    public void setTexture(UUID id, String texture) {
        this.textureId = id;
        this.texture = texture;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            return (StandInItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers only these five fields, unlike the server's item meta, which also
        // compares lore, enchantments and its other stored data.
        return o instanceof StandInItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(customModelData, m.customModelData)
                && Objects.equals(owner, m.owner) && Objects.equals(textureId, m.textureId) && Objects.equals(texture, m.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, customModelData, owner, textureId, texture);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", model=" + customModelData + (owner == null ? "" : ", owner=" + owner.getName()) + "}";
    }
}
