// Stand-in for Minecraft's BlockBehaviour: block properties and the entry points the game calls on a block.
package net.minecraft.world.level.block.state;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
  protected final Properties properties;

  protected BlockBehaviour(Properties properties) {
    this.properties = properties;
  }

  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
    return InteractionResult.PASS;
  }

  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                       InteractionHand hand, BlockHitResult hitResult) {
    return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }

  protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
  }

  protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
  }

  /** Called when the block at pos changes; removes the block entity when the block itself changes. */
  protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    if (state.getBlock() != newState.getBlock()) {
      level.removeBlockEntity(pos);
    }
  }

  protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
  }

  protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return Shapes.box(0, 0, 0, 1, 1, 1);
  }

  protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
    // A null collision context is passed here, where vanilla passes CollisionContext.empty(), so a
    // getShape override must not read the context on this path.
    return getShape(state, level, pos, null);
  }

  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  public static class Properties {
    float destroyTime;
    float explosionResistance;
    boolean requiresCorrectToolForDrops;
    boolean canOcclude = true;
    boolean isAir;
    boolean replaceable;
    SoundType soundType = SoundType.STONE;
    /** Stand-in for the block's loot table: the item id it drops instead of itself (ores). */
    @Nullable
    String dropId;

    public static Properties of() {
      return new Properties();
    }

    public Properties strength(float destroyTime, float explosionResistance) {
      this.destroyTime = destroyTime;
      this.explosionResistance = explosionResistance;
      return this;
    }

    public Properties strength(float strength) {
      return strength(strength, strength);
    }

    public Properties noOcclusion() {
      canOcclude = false;
      return this;
    }

    public Properties requiresCorrectToolForDrops() {
      requiresCorrectToolForDrops = true;
      return this;
    }

    public Properties sound(SoundType soundType) {
      this.soundType = soundType;
      return this;
    }

    /**
     * This also makes the block replaceable and non-occluding. Vanilla's air() sets only the air
     * flag, and those come from separate calls.
     */
    public Properties air() {
      isAir = true;
      return replaceable().noOcclusion();
    }

    public Properties replaceable() {
      replaceable = true;
      return this;
    }

    public Properties drops(String itemId) {
      dropId = itemId;
      return this;
    }

    @Nullable
    public String dropId() {
      return dropId;
    }
  }
}
