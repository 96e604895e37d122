/*
 * Checks small static rules with fixed inputs: fly speed numbers per game mode, byte angles,
 * closeness tests, position smoothing and block-face to enum mapping.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.GameMode;
import org.bukkit.block.BlockFace;
import org.junit.jupiter.api.Test;

class StaticRulesTest {
    enum Direction { north, east, south, west, up, down }

    enum Other { NORTH }

    @Test
    void flySpeedIsTheGameModesNumber() {
        assertEquals(0, PacketSender.flySpeedFor(GameMode.SURVIVAL));
        assertEquals(1, PacketSender.flySpeedFor(GameMode.CREATIVE));
        assertEquals(2, PacketSender.flySpeedFor(GameMode.ADVENTURE));
        assertEquals(3, PacketSender.flySpeedFor(GameMode.SPECTATOR));
    }

    @Test
    void byteAngleWrapsAtHalfTurn() {
        // A turn is 256 steps, so 90° gives 64, 180° gives 128, which wraps to −128 as a signed
        // byte, and 1° gives 0.71, truncated to 0.
        assertEquals(64, ClientEntity.toByteAngle(90));
        assertEquals(-128, ClientEntity.toByteAngle(180));
        assertEquals(0, ClientEntity.toByteAngle(1.0f));
    }

    @Test
    void nearMeansWithinAThousandth() {
        assertTrue(ClientEntity.isNear(1.0, 1.001));
        assertFalse(ClientEntity.isNear(1.0, 1.0011));
        assertTrue(ClientEntity.isNearAngle(5f, 5.000001f));
        assertFalse(ClientEntity.isNearAngle(5f, 5.001f));
    }

    @Test
    void smoothPosDividesTheStepSincePrevious() {
        MutablePos pos = new MutablePos(10, 4, -2);
        // The position moves from the previous one by the step divided by 2: (10, 4, −2) from the
        // origin becomes (5, 2, −1).
        ClientEntity.smoothPos(pos, new MutablePos(0, 0, 0), 2f);
        assertEquals(5, pos.x, 1e-9);
        assertEquals(2, pos.y, 1e-9);
        assertEquals(-1, pos.z, 1e-9);
    }

    @Test
    void blockFacesMapOntoTheFirstEnumGiven() {
        assertEquals(Direction.up, BlockFaceEnums.toEnumConstant(Direction.class, BlockFace.UP));
        // Other has no WEST, and the result still comes from Direction, the enum class passed in
        // the earlier call.
        assertEquals(Direction.west, BlockFaceEnums.toEnumConstant(Other.class, BlockFace.WEST));
        assertNull(BlockFaceEnums.toEnumConstant(null, BlockFace.UP));
    }
}
