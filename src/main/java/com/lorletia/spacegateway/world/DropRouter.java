package com.lorletia.spacegateway.world;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Routes a drop into the owning player's inventory, or else into containers near the drop
 * position; what is left can be dropped into the world via {@link #dropVanilla}.
 */
public final class DropRouter {

    /** Per-explosion stack budget for callers routing an explosion's drops. */
    public static final int MAX_ROUTED_STACKS_PER_EXPLOSION = 4096;

    private DropRouter() {}

    /**
     * Tries to place {@code stack} first into the owner's inventory (when the owner is a server
     * player), then into the item handlers of the containers {@link ContainerScanner} finds within
     * {@code halfExtent} of {@code origin}. {@code stack} is shrunk in place by what was stored.
     *
     * @return {@code true} when the whole stack was placed
     */
    public static boolean route(final Level level, final BlockPos origin,
                                final ItemStack stack, @Nullable final LivingEntity owner,
                                final int halfExtent) {
        // An empty stack counts as fully placed.
        if (stack.isEmpty()) return true;
        // 1. Owner intercept — pour the drop into the player's inventory first.
        if (owner instanceof final ServerPlayer serverPlayer && depositsIntoInventory(owner)) {
            // This relies on Inventory.add shrinking the stack by what it took. Whatever didn't
            // fit goes on to the containers.
            serverPlayer.getInventory().add(stack);
            if (stack.isEmpty()) return true;
        }
        // 2. Container search — server levels only.
        if (level instanceof ServerLevel) {
            final List<BlockPos> positions = ContainerScanner.findTargets(level, origin, halfExtent);
            ItemStack remaining = stack;
            for (final BlockPos pos : positions) {
                if (remaining.isEmpty()) break;
                remaining = ContainerScanner.insertInto(ContainerScanner.findItemHandler(level, pos), remaining);
            }
            // insertInto may return a different stack object, so its count is copied back to let
            // callers see the leftover in stack. For example, 64 items with 40 stored leaves stack
            // at 24.
            if (remaining != stack) {
                stack.setCount(remaining.getCount()); // partial fill modifies `stack` in place
            }
        }
        // On a client level only the inventory step runs, so any remainder yields false and the
        // caller keeps the rest.
        return stack.isEmpty();
    }

    /** Convenience overload using the default reach (3). */
    public static boolean route(final Level level, final BlockPos origin,
                                final ItemStack stack, @Nullable final LivingEntity owner) {
        return route(level, origin, stack, owner, ContainerScanner.DEFAULT_HALF_EXTENT);
    }

    /** Whether drops owned by {@code entity} go into its inventory; true for players. */
    public static boolean depositsIntoInventory(@Nullable final Entity entity) {
        // This is true for any Player, but route additionally requires a ServerPlayer before
        // touching the inventory.
        return entity instanceof Player;
    }

    /** Drops {@code stack} into the world at {@code origin} via {@link Block#popResource}. */
    public static void dropVanilla(final Level level, final BlockPos origin,
                                   final ItemStack stack) {
        Block.popResource(level, origin, stack);
    }
}
