/*
 * Outcome of a block scan: only air, a block from the given set, or non-air blocks that are all
 * outside the set.
 */
package ia.compat;

public enum BlockScanResult {
    NOTHING,
    MATCHED_BLOCK,
    ANOTHER_BLOCK
}
