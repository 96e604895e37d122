/*
 * Maps a BlockFace to the constant of a caller-given enum whose upper-cased name matches the face,
 * caching the pairs in one static map that every call shares.
 */
package ia.compat;

import java.util.HashMap;

import org.bukkit.block.BlockFace;

public final class BlockFaceEnums
{
    private static final HashMap<BlockFace, Object> faceMap = new HashMap<>();
    public static <T extends Enum> T toEnumConstant(Class<? extends Enum> enumClass, BlockFace face)
    {
        if(enumClass == null)
            return null;

        // filled once, on the first call
        if(faceMap.size()==0)
        {
            // Each constant's name, upper-cased, must name a BlockFace, or valueOf throws
            // IllegalArgumentException.
            for(Enum e : enumClass.getEnumConstants())
            {
                if(e!=null)
                    faceMap.put(BlockFace.valueOf(e.toString().toUpperCase()), e);
            }
        }
        // Returns null when no cached constant matches the face; the unchecked cast takes T from
        // the call site.
        return (T) faceMap.get(face);
    }

}
