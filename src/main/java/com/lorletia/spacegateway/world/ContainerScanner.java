package com.lorletia.spacegateway.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Finds nearby containers (via the standard NeoForge ItemHandler
 * capability) and inserts item stacks into them.
 */
public final class ContainerScanner {

    /** Default scan half-extent -> 7x7x7 blocks. */
    public static final int DEFAULT_HALF_EXTENT = 3;

    /** Scan widening per auto-deposit upgrade level. */
    public static final int HALF_EXTENT_PER_AUTO_DEPOSIT_LEVEL = 1;

    /**
     * The null side is tried first, so a side-less handler wins over any face-specific one. After
     * that, faces are tried in this order.
     */
    private static final Direction[] FACES = {null, Direction.UP, Direction.DOWN,
            Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

    private ContainerScanner() {}

    /** Every non-air block position in the scan cube that has an {@link IItemHandler}, nearest first. */
    public static List<BlockPos> findTargets(Level level, BlockPos center, int halfExtent) {
        // Zero or negative falls back to the default, so 0 scans 7x7x7 rather than one block. The
        // cube holds (2h+1)^3 positions, e.g. h=3 gives 343.
        int h = halfExtent <= 0 ? DEFAULT_HALF_EXTENT : halfExtent;
        List<BlockPos> hits = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-h, -h, -h), center.offset(h, h, h))) {
            // betweenClosed reuses one mutable position, so each kept position must be copied
            // first.
            BlockPos immutable = p.immutable();
            // Air is skipped before the costlier capability lookup.
            if (level.getBlockState(immutable).isAir()) {
                continue;
            }
            if (findItemHandler(level, immutable) != null) {
                hits.add(immutable);
            }
        }
        return sortByDistance(hits, center);
    }

    /** Convenience overload using {@link #DEFAULT_HALF_EXTENT}. */
    public static List<BlockPos> findTargets(Level level, BlockPos center) {
        return findTargets(level, center, DEFAULT_HALF_EXTENT);
    }

    /** First IItemHandler found on any face of pos. Null if none. */
    @Nullable
    public static IItemHandler findItemHandler(Level level, BlockPos pos) {
        for (Direction face : FACES) {
            IItemHandler cap = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, face);
            if (cap != null) {
                return cap;
            }
        }
        return null;
    }

    /** Insert stack into handler; returns whatever did not fit (empty if all inserted). */
    public static ItemStack insertInto(@Nullable IItemHandler handler, ItemStack stack) {
        // Returns the very same stack instance when nothing can be inserted.
        if (handler == null || stack.isEmpty()) {
            return stack;
        }
        ItemStack remaining = stack;
        int slots = handler.getSlots();
        for (int i = 0; i < slots && !remaining.isEmpty(); i++) {
            if (!handler.isItemValid(i, remaining)) {
                continue;
            }
            // Simulating on a copy keeps remaining untouched. The real insert runs only when the
            // slot would take at least one item.
            ItemStack simulated = handler.insertItem(i, remaining.copy(), true);
            if (simulated.getCount() != remaining.getCount()) {
                // remaining becomes whatever the handler reports as left over.
                remaining = handler.insertItem(i, remaining.copy(), false);
            }
        }
        return remaining;
    }

    /** Sort positions by ascending squared distance from center (non-mutating). */
    public static List<BlockPos> sortByDistance(List<BlockPos> positions, BlockPos center) {
        List<BlockPos> sorted = new ArrayList<>(positions);
        // Integer squared distance, e.g. an offset of (1,2,2) gives 9. List.sort is stable, so
        // ties keep scan order.
        sorted.sort(Comparator.comparingDouble(p -> p.distSqr(center)));
        return sorted;
    }
}
