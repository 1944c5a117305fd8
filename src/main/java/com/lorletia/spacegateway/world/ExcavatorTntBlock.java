package com.lorletia.spacegateway.world;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 挖掘者炸药方块：点燃时生成对应档位的 {@link ExcavatorPrimedTnt}。
 *
 * <p>Ignites like vanilla TNT (redstone, fire, flint and steel, another blast); the tier is fixed by the constructor.
 */
public class ExcavatorTntBlock extends TntBlock {
    private final int tier;

    public ExcavatorTntBlock(int tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    /** True for the block items of the nine tiers only. */
    public static boolean isExcavatorTnt(ItemStack stack) {
        return stack.getItem() instanceof BlockItem item && item.getBlock() instanceof ExcavatorTntBlock;
    }

    /** The tier of an excavator TNT stack; -1 for any other stack. */
    public static int tierOf(ItemStack stack) {
        return stack.getItem() instanceof BlockItem item && item.getBlock() instanceof ExcavatorTntBlock tnt ? tnt.tier : -1;
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        if (!level.isClientSide) {
            ExcavatorPrimedTnt tnt = prime(level, pos, igniter);
            level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /** Caught in another blast: primed with its own tier and a shortened fuse, as vanilla TNT is. */
    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        if (!level.isClientSide) {
            ExcavatorPrimedTnt tnt = prime(level, pos, explosion.getIndirectSourceEntity());
            tnt.setFuse(level.random.nextInt(tnt.getFuse() / 4) + tnt.getFuse() / 8);
        }
    }

    private ExcavatorPrimedTnt prime(Level level, BlockPos pos, @Nullable LivingEntity owner) {
        ExcavatorPrimedTnt tnt = new ExcavatorPrimedTnt(level, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, owner);
        tnt.setTntTier(tier);
        level.addFreshEntity(tnt);
        return tnt;
    }
}
