/*
 * An Explosion that mines instead of destroying. explode collects the blocks in a sphere whose
 * required harvest level is no higher than the TNT's tier, and it does not call the parent
 * version, so entities are neither hurt nor pushed. finalizeExplosion then removes those blocks
 * and computes their drops with a tool built for the tier plus fortune and silk touch. Drops go to
 * DropRouter, up to a per-explosion cap, and anything not placed falls as a plain item. explode
 * must run before finalizeExplosion, since they share the toBlow list.
 */
package com.lorletia.spacegateway.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 挖掘者爆炸：只采集所需工具档位不高于 TNT 档位的方块，按时运 / 精准采集掉落，
 * 掉落物经 {@link DropRouter} 送往主人背包或附近容器。
 *
 * <p>The sphere holds every block whose centre lies within the radius of the blast centre.
 */
public class ExcavatorExplosion extends Explosion {
    private final Level level;
    @Nullable
    private final LivingEntity owner;
    private final int fortune;
    private final boolean silkTouch;
    private final int containerHalfExtent;
    private final int tier;
    /**
     * Filled by explode and read by finalizeExplosion; the parent's own block list is not used.
     */
    private final List<BlockPos> toBlow = new ArrayList<>();

    public ExcavatorExplosion(Level level, @Nullable Entity source, double x, double y, double z, float radius,
                              @Nullable LivingEntity owner, int fortune, boolean silkTouch, int containerHalfExtent, int tier) {
        // No fire; the parent gets DESTROY, but the removal is done here from toBlow.
        super(level, source, x, y, z, radius, false, Explosion.BlockInteraction.DESTROY);
        this.level = level;
        this.owner = owner;
        this.fortune = fortune;
        this.silkTouch = silkTouch;
        this.containerHalfExtent = containerHalfExtent;
        this.tier = tier;
    }

    /** Collects the blocks in the sphere that are breakable and need no higher tool tier than this TNT's. */
    @Override
    public void explode() {
        // Cleared so a second explode call does not add the same positions twice.
        toBlow.clear();
        Vec3 center = center();
        BlockPos centerPos = BlockPos.containing(center);
        // The search cube is rounded up: radius 2.5 gives reach 3, a 7×7×7 cube, which the
        // distance test trims to the sphere.
        int reach = (int) Math.ceil(radius());
        for (BlockPos pos : BlockPos.betweenClosed(centerPos.offset(-reach, -reach, -reach), centerPos.offset(reach, reach, reach))) {
            // Compares squared distances to avoid a square root; a block centre exactly on the
            // radius is kept.
            if (Vec3.atCenterOf(pos).distanceToSqr(center) > radius() * radius()) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            // Skips air, blocks with negative hardness such as bedrock, and blocks that need a
            // higher harvest level than the tier.
            if (state.isAir() || state.getDestroySpeed(level, pos) < 0 || ExcavatorHarvestTiers.requiredLevel(state) > tier) {
                continue;
            }
            // betweenClosed reuses one mutable position, so each kept one must be copied.
            toBlow.add(pos.immutable());
        }
    }

    /** Removes the collected blocks; their drops go through DropRouter, what it cannot place falls to the ground. */
    @Override
    public void finalizeExplosion(boolean spawnParticles) {
        // Vanilla explosion pitch: 0.7 × (1 ± up to 0.2), so between 0.56 and 0.84.
        level.playSound(null, center().x, center().y, center().z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F,
                (1.0F + (level.random.nextFloat() - level.random.nextFloat()) * 0.2F) * 0.7F);
        // Blocks change only on the server; a client explosion stops after the sound.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Counts routing attempts over all blocks, whether or not they succeed; past the cap,
        // drops skip DropRouter and fall as plain items.
        int routed = 0;
        for (BlockPos pos : toBlow) {
            // Re-read, since an earlier removal in this loop may already have turned this position
            // to air.
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                continue;
            }
            // Drops are computed before the block is cleared, while its block entity is still
            // there to contribute contents.
            List<ItemStack> drops = state.getBlock().dropFromExplosion(this)
                    ? Block.getDrops(state, serverLevel, pos, level.getBlockEntity(pos), getDirectSourceEntity(), tool(serverLevel, state))
                    : List.of();
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            // Lets the block react; ExcavatorTntBlock, for example, primes itself with a shortened
            // fuse.
            state.getBlock().wasExploded(level, pos, this);
            for (ItemStack drop : drops) {
                // A successful route consumes the drop; otherwise whatever remains of the stack,
                // if anything, falls to the ground.
                if (routed++ < DropRouter.MAX_ROUTED_STACKS_PER_EXPLOSION && DropRouter.route(level, pos, drop, owner, containerHalfExtent)) {
                    continue;
                }
                if (!drop.isEmpty()) {
                    DropRouter.dropVanilla(level, pos, drop);
                }
            }
        }
    }

    /** The tool the block is mined with: the lowest correct one up to this tier, with the fortune and silk touch. */
    private ItemStack tool(ServerLevel serverLevel, BlockState state) {
        // A fresh tool from ExcavatorHarvestTiers, enchanted below with the fortune level and, if
        // set, silk touch at level 1; both may be on the same tool.
        ItemStack tool = ExcavatorHarvestTiers.toolFor(tier, state);
        HolderLookup.RegistryLookup<Enchantment> enchantments = serverLevel.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        if (fortune > 0) {
            tool.enchant(enchantments.getOrThrow(Enchantments.FORTUNE), fortune);
        }
        if (silkTouch) {
            tool.enchant(enchantments.getOrThrow(Enchantments.SILK_TOUCH), 1);
        }
        return tool;
    }
}
