// Stand-in for the plug-in maker's own library (never fetched or recalled), written from this project's calls.
package dev.lone.LoneLibs.nbt.nbtapi.utils;

import org.bukkit.Bukkit;

/** Server versions by the server's package name, ordered by their version ids. */
public enum MinecraftVersion {
    MC1_15_R1(1151), MC1_16_R1(1161), MC1_16_R2(1162), MC1_16_R3(1163), MC1_17_R1(1171), MC1_18_R1(1181),
    MC1_18_R2(1182), MC1_19_R1(1191), MC1_19_R2(1192), MC1_19_R3(1193), MC1_20_R1(1201), MC1_20_R2(1202), MC1_20_R3(1203);

    private final int versionId;

    MinecraftVersion(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    public static MinecraftVersion getVersion() {
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        return valueOf("MC" + pkg.substring(pkg.lastIndexOf('.') + 2));
    }

    public static boolean isAtLeastVersion(MinecraftVersion version) {
        return getVersion().versionId >= version.versionId;
    }
}
