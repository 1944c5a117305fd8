// Stand-in for Minecraft's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

public class BlockState {
  private final Block block;
  private final Map<Property<?>, Comparable<?>> values;

  BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    this.block = block;
    this.values = values;
  }

  public Block getBlock() {
    return block;
  }

  @SuppressWarnings("unchecked")
  public <T extends Comparable<T>> T getValue(Property<T> property) {
    if (!values.containsKey(property)) {
      throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
    }
    return (T) values.get(property);
  }

  /**
   * Any value is stored, even one outside the property's possible values, where Minecraft throws.
   */
  public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
    if (!values.containsKey(property)) {
      throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
    }
    Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
    changed.put(property, value);
    return block.getStateDefinition().state(changed);
  }

  public boolean is(Block other) {
    return block == other;
  }

  public boolean is(TagKey<Block> tag) {
    return block.tags.contains(tag);
  }

  public boolean isAir() {
    return block.properties.isAir;
  }

  public boolean canBeReplaced() {
    return block.properties.replaceable;
  }

  /** Full solid blocks (those that occlude) have sturdy faces. */
  public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
    // Ignores level, pos and face, whereas Minecraft tests that face of the block's shape.
    return block.properties.canOcclude;
  }

  public boolean requiresCorrectToolForDrops() {
    return block.properties.requiresCorrectToolForDrops;
  }

  public float getDestroySpeed(BlockGetter level, BlockPos pos) {
    return block.properties.destroyTime;
  }

  public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
    return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
  }

  public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
    return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
  }

  public void neighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moved) {
    block.neighborChanged(this, level, pos, neighborBlock, neighborPos, moved);
  }

  public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) {
    block.onPlace(this, level, pos, oldState, moved);
  }

  public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) {
    block.onRemove(this, level, pos, newState, moved);
  }

  public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
    block.tick(this, level, pos, random);
  }

  @Override
  public String toString() {
    // Prints id[name=value,...] without Minecraft's Block{...} around the id, and
    // LevelChunk.parseState reads this form back.
    String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
    return values.isEmpty() ? id : id + values.entrySet().stream()
        .map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
        .collect(Collectors.joining(",", "[", "]"));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
    return property.getName((T) value);
  }
}
