// Stand-in for Minecraft's BlockEntity: per-block data that is saved with its chunk.
package net.minecraft.world.level.block.entity;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public abstract class BlockEntity {
  private final BlockEntityType<?> type;
  @Nullable
  protected Level level;
  protected final BlockPos worldPosition;
  private BlockState blockState;
  private boolean remove;

  public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
    this.type = type;
    this.worldPosition = pos.immutable();
    this.blockState = blockState;
  }

  @Nullable
  public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
    BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
    BlockEntity blockEntity = type == null ? null : type.create(pos, state);
    if (blockEntity != null) {
      blockEntity.loadWithComponents(tag, registries);
    }
    return blockEntity;
  }

  @Nullable
  public Level getLevel() {
    return level;
  }

  public void setLevel(Level level) {
    this.level = level;
  }

  public BlockPos getBlockPos() {
    return worldPosition;
  }

  public BlockState getBlockState() {
    return blockState;
  }

  public void setBlockState(BlockState blockState) {
    this.blockState = blockState;
  }

  public BlockEntityType<?> getType() {
    return type;
  }

  /** Marks the chunk holding it as changed, so it is saved. */
  public void setChanged() {
    // This only marks the chunk unsaved. Vanilla's setChanged also updates neighbouring
    // comparators when the block is not air.
    if (level != null) {
      level.getChunk(worldPosition.getX() >> 4, worldPosition.getZ() >> 4).setUnsaved(true);
    }
  }

  public boolean isRemoved() {
    return remove;
  }

  public void setRemoved() {
    remove = true;
  }

  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
  }

  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
  }

  /**
   * Only the block entity's own data is read here. Vanilla also decodes and applies the data
   * components stored under "components".
   */
  public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
    loadAdditional(tag, registries);
  }

  public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
    CompoundTag tag = new CompoundTag();
    saveAdditional(tag, registries);
    return tag;
  }

  public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
    CompoundTag tag = saveWithoutMetadata(registries);
    tag.putString("id", String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
    tag.putInt("x", worldPosition.getX());
    tag.putInt("y", worldPosition.getY());
    tag.putInt("z", worldPosition.getZ());
    return tag;
  }

  public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
    return new CompoundTag();
  }

  @Nullable
  public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return null;
  }
}
