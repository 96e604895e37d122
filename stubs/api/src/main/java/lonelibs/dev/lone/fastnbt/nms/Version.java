// Stand-in for the plug-in maker's own library (never fetched or recalled), written from this project's calls.
package lonelibs.dev.lone.fastnbt.nms;

import org.bukkit.Bukkit;

/** Server versions, each with its protocol number; the running one is read from the server's package. */
public enum Version {
    v1_15_R1(578), v1_16_R3(754), v1_17_R1(756), v1_18_R2(758), v1_19_R1(760), v1_19_R2(761), v1_19_R3(762),
    v1_20_R1(763), v1_20_R2(764), v1_20_4(765);

    public final int id;

    Version(int id) {
        this.id = id;
    }

    public static Version get() {
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        String name = pkg.substring(pkg.lastIndexOf('.') + 1);
        return name.equals("v1_20_R3") ? v1_20_4 : valueOf(name);
    }

    public static boolean isAtLeast(Version version) {
        return get().ordinal() >= version.ordinal();
    }
}
