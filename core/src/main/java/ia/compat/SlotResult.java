/*
 * Immutable pair of a slot's ResultMapper kind and its ItemStack, returned by
 * EntityInteractionHandler.interact.
 */
package ia.compat;

import org.bukkit.inventory.ItemStack;

public class SlotResult
{
    public final ResultMapper slotKind;
    public final ItemStack stack;

    public SlotResult(ResultMapper resultMapper, ItemStack stack)
    {
        this.slotKind = resultMapper;
        this.stack = stack;
    }
}
