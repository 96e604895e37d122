/*
 * Maps a protocol version number to the numeric ids of the entity teleport and entity destroy
 * packets, and caches both ids for the running server in constants when the class loads.
 */
package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

public final class ProtocolIds {
    public static boolean isAtLeast762(int protocolVersion) {
        return protocolVersion >= 762;
    }

    /**
     * Computed once at class load from Version.get().id; an unlisted version leaves the constant
     * at -1.
     */
    public static final int teleportId = teleportIdForVersion(Version.get().id);
    public static final int destroyId = destroyIdForVersion(Version.get().id);

    public static int teleportIdForVersion(int protocolVersion) {
        // Exact matches only: a version between or after the listed ones also gets -1, and
        // neighbouring versions can share an id, as 757 and 758 do.
        if (protocolVersion == 756) return 0x61;
        if (protocolVersion == 757) return 0x62;
        if (protocolVersion == 758) return 0x62;
        if (protocolVersion == 759) return 0x63;
        if (protocolVersion == 760) return 0x66;
        if (protocolVersion == 761) return 0x64;
        if (protocolVersion == 762) return 0x68;
        if (protocolVersion == 763) return 0x68;
        if (protocolVersion == 764) return 0x6B;
        if (protocolVersion == 765) return 0x6D;
        return -1; // unsupported version
    }

    public static int destroyIdForVersion(int protocolVersion) {
        if (protocolVersion == 756) return 0x4D;
        if (protocolVersion == 757) return 0x4D;
        if (protocolVersion == 758) return 0x4D;
        if (protocolVersion == 759) return 0x4D;
        if (protocolVersion == 760) return 0x50;
        if (protocolVersion == 761) return 0x4E;
        if (protocolVersion == 762) return 0x52;
        if (protocolVersion == 763) return 0x52;
        if (protocolVersion == 764) return 0x54;
        if (protocolVersion == 765) return 0x56;
        return -1; // unsupported version

    }
}
