package com.lorletia.spacegateway.compat.tlm;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.lorletia.spacegateway.ModItems;
import com.lorletia.spacegateway.world.ContainerScanner;
import com.lorletia.spacegateway.world.ExcavatorHarvestTiers;
import com.lorletia.spacegateway.world.ExcavatorTntBlock;
import com.lorletia.spacegateway.world.StableChunkLoader;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Every touch the hauling and restock behaviours have with a maid's inventory:
 * counting and consuming excavator TNT, inserting items, and moving items between
 * the maid and nearby containers found by {@link ContainerScanner}.
 */
public final class MaidItemAccess {

    /**
     * Static helpers only.
     */
    private MaidItemAccess() { }

    // ─── Inventory ──────────────────────────────────────────────────────────

    /** The maid's inventory, or {@code null}. */
    @Nullable
    public static IItemHandler inventory(EntityMaid maid) {
        return maid.getMaidInv();
    }

    /** True for an excavator TNT stack. */
    public static boolean isExcavatorTnt(ItemStack stack) {
        return ExcavatorTntBlock.isExcavatorTnt(stack);
    }

    /** The GUI icon for the excavating task — an excavator TNT stack. */
    public static ItemStack tntIcon() {
        return new ItemStack(ModItems.EXCAVATOR_TNT.get());
    }

    /** Total excavator TNT in the inventory, across every tier. */
    public static int countExcavatorTnt(EntityMaid maid) {
        IItemHandler inv = inventory(maid);
        if (inv == null) return 0;
        int total = 0;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (isExcavatorTnt(stack)) total += stack.getCount();
        }
        return total;
    }

    public static boolean hasExcavatorTnt(EntityMaid maid) {
        return countExcavatorTnt(maid) > 0;
    }

    /** Consumes one excavator TNT of the lowest tier carried; see {@link #consumeExcavatorTntTier(EntityMaid, int)}. */
    public static int consumeExcavatorTntTier(EntityMaid maid) {
        return consumeExcavatorTntTier(maid, 0);
    }

    /**
     * Consumes one excavator TNT of the lowest tier ≥ {@code minTier} present (tiers
     * 0 to 8); pass 0 for any. Returns the tier consumed, or {@code -1} if no matching
     * bomb is carried.
     */
    public static int consumeExcavatorTntTier(EntityMaid maid, int minTier) {
        IItemHandler inv = inventory(maid);
        if (inv == null) return -1;
        // Tier is the outer loop, so the lowest tier wins over slot order. A negative minTier is
        // raised to 0, and above 8 nothing matches, giving -1.
        for (int tier = Math.max(0, minTier); tier <= ExcavatorHarvestTiers.MAX_TIER; tier++) {
            for (int i = 0; i < inv.getSlots(); i++) {
                ItemStack stack = inv.getStackInSlot(i);
                if (isExcavatorTnt(stack) && ExcavatorTntBlock.tierOf(stack) == tier) {
                    ItemStack taken = inv.extractItem(i, 1, false);
                    // An empty extraction moves on to the next slot. The returned tier comes from
                    // what was actually taken.
                    if (!taken.isEmpty()) return ExcavatorTntBlock.tierOf(taken);
                }
            }
        }
        return -1;
    }

    /** The strongest excavator TNT tier carried, or {@code -1} when none. */
    public static int maxExcavatorTntTier(EntityMaid maid) {
        IItemHandler inv = inventory(maid);
        if (inv == null) return -1;
        int best = -1;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            // Stays -1 when no excavator TNT is found.
            if (isExcavatorTnt(stack)) best = Math.max(best, ExcavatorTntBlock.tierOf(stack));
        }
        return best;
    }

    /** Removes one excavator TNT of the lowest tier carried; false when none carried. */
    public static boolean consumeExcavatorTnt(EntityMaid maid) {
        // The return value is true exactly when a tier was consumed, that is, not -1.
        return consumeExcavatorTntTier(maid) >= 0;
    }

    /**
     * Moves as much of {@code stack} into the maid inventory as fits.
     *
     * @return the leftover (empty if everything found room)
     */
    public static ItemStack insert(EntityMaid maid, ItemStack stack) {
        return ContainerScanner.insertInto(inventory(maid), stack);
    }

    /** True while the maid can still pick something up (an empty slot, or a mergeable stack with room). */
    public static boolean hasFreeSlot(EntityMaid maid) {
        IItemHandler inv = inventory(maid);
        if (inv == null) return false;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.isEmpty()) return true;
            // A slot counts as full at the lower of its slot limit and the item's max stack size.
            // Example: a 16-max item holding 16 in a 64-limit slot is full.
            int limit = Math.min(inv.getSlotLimit(i), stack.getMaxStackSize());
            if (stack.getCount() < limit) return true;
        }
        return false;
    }

    // ─── Restock: pull excavator TNT out of tagged containers ───────────────

    /**
     * Moves excavator TNT out of the containers around the maid into her inventory,
     * stopping after the first container that gave any, or as soon as she is full.
     *
     * @return how many were actually moved
     */
    public static int restockFromContainers(ServerLevel level, EntityMaid maid, int halfExtent) {
        int moved = 0;
        // Searches around her current position, not around the chest she walked to.
        for (BlockPos pos : ContainerScanner.findTargets(level, maid.blockPosition(), halfExtent)) {
            IItemHandler chest = ContainerScanner.findItemHandler(level, pos);
            if (chest == null) continue;
            for (int i = 0; i < chest.getSlots(); i++) {
                ItemStack stack = chest.getStackInSlot(i);
                if (!isExcavatorTnt(stack)) continue;
                // Takes the whole stack in one extraction.
                ItemStack taken = chest.extractItem(i, stack.getCount(), false);
                if (taken.isEmpty()) continue;
                ItemStack leftover = insert(maid, taken);
                if (!leftover.isEmpty()) {
                    // Maid is full - put the excess back and stop restocking.
                    chest.insertItem(i, leftover, false);
                    return moved + taken.getCount() - leftover.getCount();
                }
                moved += taken.getCount();
            }
            // Stops after the first container that gave anything, even if she still has room.
            if (moved > 0) return moved;
        }
        return moved;
    }

    // ─── Deposit: move carried loot into tagged containers near a known chest ─

    /**
     * Pushes every non-excavator-TNT stack in the maid's inventory into the containers
     * around {@code centerPos}, trying each container in turn with whatever didn't fit
     * in the previous one.
     *
     * @return the count moved (best-effort — anything left stays in her inventory)
     */
    public static int depositToContainers(ServerLevel level, EntityMaid maid, BlockPos centerPos, int halfExtent) {
        IItemHandler maidInv = inventory(maid);
        if (maidInv == null) return 0;
        // Containers around the chosen chest; with none, nothing is deposited.
        List<BlockPos> targets = ContainerScanner.findTargets(level, centerPos, halfExtent);
        if (targets.isEmpty()) return 0;

        int moved = 0;
        for (int i = 0; i < maidInv.getSlots(); i++) {
            ItemStack stack = maidInv.getStackInSlot(i);
            // Empty slots are skipped, and excavator TNT stays with her so she can keep throwing.
            if (stack.isEmpty() || isExcavatorTnt(stack)) continue;
            ItemStack toDeposit = stack;
            // What does not fit in one container is offered to the next, in findTargets order.
            for (BlockPos target : targets) {
                if (toDeposit.isEmpty()) break;
                IItemHandler chest = ContainerScanner.findItemHandler(level, target);
                toDeposit = ContainerScanner.insertInto(chest, toDeposit);
            }
            // Only the amount the containers accepted is then taken out of her slot.
            int deposited = stack.getCount() - toDeposit.getCount();
            if (deposited > 0) {
                maidInv.extractItem(i, deposited, false);
                moved += deposited;
            }
        }
        return moved;
    }

    // ─── Target picking ─────────────────────────────────────────────────────

    /** The first container around the maid that sits in a stable chunk, falling back
     *  to the first container found; {@code null} when there is none. */
    @Nullable
    public static BlockPos findDepositContainer(ServerLevel level, EntityMaid maid, int halfExtent) {
        List<BlockPos> candidates = ContainerScanner.findTargets(level, maid.blockPosition(), halfExtent);
        for (BlockPos pos : candidates) {
            // A container in a stable chunk wins over any earlier one.
            if (isStableBlock(pos)) return pos;
        }
        // If none is in a stable chunk, the first container found is used.
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /** The first container around the maid which holds an excavator TNT, or {@code null}. */
    @Nullable
    public static BlockPos findTntContainer(ServerLevel level, EntityMaid maid, int halfExtent) {
        for (BlockPos pos : ContainerScanner.findTargets(level, maid.blockPosition(), halfExtent)) {
            IItemHandler chest = ContainerScanner.findItemHandler(level, pos);
            if (chest == null) continue;
            for (int i = 0; i < chest.getSlots(); i++) {
                // One excavator TNT stack in any slot qualifies the container.
                if (isExcavatorTnt(chest.getStackInSlot(i))) return pos;
            }
        }
        return null;
    }

    /** Whether the block's chunk is a stable chunk. Thin wrapper around
     *  {@link StableChunkLoader#isStableChunk}. */
    public static boolean isStableBlock(BlockPos pos) {
        // The block's chunk is what is checked.
        return StableChunkLoader.isStableChunk(new ChunkPos(pos));
    }
}
