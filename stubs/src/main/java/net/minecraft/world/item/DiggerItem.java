// Stand-in for Minecraft's tool items: a kind (the mineable tag it digs) and a tier.
package net.minecraft.world.item;

import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class DiggerItem extends Item {
  private final Tiers tier;
  private final TagKey<Block> mineable;

  public DiggerItem(Tiers tier, TagKey<Block> mineable, Properties properties) {
    super(properties);
    this.tier = tier;
    this.mineable = mineable;
  }

  /** Right kind of tool, and a tier at least the one the block's needs_*_tool tag asks. */
  @Override
  public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
    int needed = state.is(BlockTags.NEEDS_DIAMOND_TOOL) ? 3 : state.is(BlockTags.NEEDS_IRON_TOOL) ? 2 : state.is(BlockTags.NEEDS_STONE_TOOL) ? 1 : 0;
    return state.is(mineable) && tier.level >= needed;
  }
}
