// Stand-in for Minecraft's BlockEntityType: builds the block entity of the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.*;
import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class BlockEntityType<T extends BlockEntity> {
  public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.CHEST);
  public static final BlockEntityType<JukeboxBlockEntity> JUKEBOX = register("jukebox", JukeboxBlockEntity::new, Blocks.JUKEBOX);
  private final BlockEntitySupplier<? extends T> factory;
  private final Set<Block> validBlocks;

  public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
    this.factory = factory;
    this.validBlocks = validBlocks;
  }

  private static <T extends BlockEntity> BlockEntityType<T> register(String id, BlockEntitySupplier<T> factory, Block block) {
    return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), Builder.of(factory, block).build(null));
  }

  @Nullable
  public T create(BlockPos pos, BlockState state) {
    return isValid(state) ? factory.create(pos, state) : null;
  }

  public boolean isValid(BlockState state) {
    return validBlocks.contains(state.getBlock());
  }

  @FunctionalInterface
  public interface BlockEntitySupplier<T extends BlockEntity> {
    T create(BlockPos pos, BlockState state);
  }

  public static final class Builder<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
      this.factory = factory;
      this.validBlocks = validBlocks;
    }

    public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
      return new Builder<>(factory, Set.of(validBlocks));
    }

    /**
     * The data type argument is dropped here, while vanilla keeps it on the built type.
     */
    public BlockEntityType<T> build(@Nullable Type<?> dataType) {
      return new BlockEntityType<>(factory, validBlocks);
    }
  }
}
