// Stand-in for Minecraft's Block: states, the block's item, tags and drops.
package net.minecraft.world.level.block;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.shapes.*;

public class Block extends BlockBehaviour implements ItemLike {
  public static final int UPDATE_NEIGHBORS = 1;
  public static final int UPDATE_CLIENTS = 2;
  public static final int UPDATE_ALL = 3;
  /** The block's tags, from the host's vanilla set and the data packs' tag files. */
  public final Set<TagKey<Block>> tags = new HashSet<>();
  private final StateDefinition<Block, BlockState> stateDefinition;
  private BlockState defaultState;

  public Block(Properties properties) {
    super(properties);
    StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
    createBlockStateDefinition(builder);
    stateDefinition = builder.create();
    defaultState = stateDefinition.any();
  }

  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
  }

  protected MapCodec<? extends Block> codec() {
    return simpleCodec(Block::new);
  }

  protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
    return object -> factory.apply(Properties.of());
  }

  public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    return Shapes.box(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
  }

  public StateDefinition<Block, BlockState> getStateDefinition() {
    return stateDefinition;
  }

  public final BlockState defaultBlockState() {
    return defaultState;
  }

  protected final void registerDefaultState(BlockState state) {
    defaultState = state;
  }

  @Nullable
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    return defaultBlockState();
  }

  public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
  }

  @Override
  public Item asItem() {
    return Item.byBlock(this);
  }

  public boolean dropFromExplosion(Explosion explosion) {
    return true;
  }

  public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
  }

  /** NeoForge's fire hook: a block set alight by fire or an igniter. */
  public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
  }

  /**
  * Stand-in for the block loot tables: without the correct tool nothing drops; silk touch gives the
  * block itself; otherwise the block's item (ores their raw item or gem, plus 0..fortune with fortune).
  */
  public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                     @Nullable Entity entity, ItemStack tool) {
    Block block = state.getBlock();
    // The tool is checked here. Vanilla's getDrops only runs the loot table, and the correct-tool
    // rule is applied by the player's harvest before any drops are made.
    if (state.isAir() || state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state)) {
      return List.of();
    }
    boolean silkTouch = tool.getEnchantmentLevel(Enchantments.SILK_TOUCH) > 0;
    if (silkTouch || block.properties.dropId() == null) {
      ItemStack stack = new ItemStack(block);
      return stack.isEmpty() ? List.of() : List.of(stack);
    }
    int fortune = tool.getEnchantmentLevel(Enchantments.FORTUNE);
    Item drop = BuiltInRegistries.ITEM.get(ResourceLocation.parse(block.properties.dropId()));
    return List.of(new ItemStack(drop, 1 + (fortune > 0 ? level.random.nextInt(fortune + 1) : 0)));
  }

  public static void popResource(Level level, BlockPos pos, ItemStack stack) {
    if (!stack.isEmpty()) {
      level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
  }

  /**
   * The tags are stored on the block itself. In vanilla, block tags sit on the registry holder and
   * are bound from tag files, not set on the block.
   */
  public Block tag(String... ids) {
    for (String id : ids) {
      tags.add(TagKey.create(Registries.BLOCK, ResourceLocation.parse(id)));
    }
    return this;
  }

  @Override
  public String toString() {
    return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
  }
}
