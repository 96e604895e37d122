package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

/**
 * What the running server has, worked out from its version once, and the plug-in's switches.
 */
public final class Features {
    private Features() {
    }

    /** Paper servers carry their own world config class. */
    public static boolean paper = ReflectionUtil.findClass("com.destroystokyo.paper.PaperWorldConfig") != null;
    /** Biome files use the boolean has_precipitation from 1.19.3 on. */
    public static boolean modernPrecipitation = Version.isAtLeast(Version.v1_19_R2);
    /** Multi-block changes go out per 16x16x16 section, the layout MultiBlockChange writes, from 1.16.2 on. */
    public static boolean multiBlockChangeEnabled = Version.isAtLeast(Version.v1_16_R3);
    /** The effect packet holds the effect itself from 1.19 on, and its id as an int from 1.18 on. */
    public static boolean effectPacketUsesEffectObject = Version.isAtLeast(Version.v1_19_R1);
    public static boolean effectPacketUsesIntId = Version.isAtLeast(Version.v1_18_R2);
    /** The use-entity packet wraps its action in an object from 1.17 on. */
    public static boolean hasEnumEntityUseActions = Version.isAtLeast(Version.v1_17_R1);

    public static boolean shadowsEnabled = true;
    /** Encoded buffers go through PipelineHelper instead of a direct write and flush. */
    public static boolean usePipelineHelper = false;
    /** Shadows send their teleport as a buffer written by hand instead of through ProtocolLib. */
    public static boolean useRawPackets = false;
}
