// Stand-in for Minecraft's Level: blocks by chunk, block entities, entities, scheduled ticks and sounds (silent).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.tags.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.*;

/**
 * Keeps blocks in chunks from getChunk; tickLevel advances time, runs due block ticks, then
 * entities, and unlike Minecraft this level is never client side.
 */
public abstract class Level implements LevelAccessor {
  public static final ResourceKey<Level> OVERWORLD = key("overworld");
  public static final ResourceKey<Level> NETHER = key("the_nether");
  public static final ResourceKey<Level> END = key("the_end");
  public final RandomSource random = RandomSource.create();
  public final boolean isClientSide = false;
  private final ResourceKey<Level> dimension;
  private final DimensionType dimensionType;
  /** Every loaded entity but the players. */
  protected final List<Entity> entities = new ArrayList<>();
  protected long gameTime;
  private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

  protected Level(ResourceKey<Level> dimension, DimensionType dimensionType) {
    this.dimension = dimension;
    this.dimensionType = dimensionType;
  }

  private static ResourceKey<Level> key(String path) {
    return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
  }

  public abstract LevelChunk getChunk(int x, int z);

  public abstract RegistryAccess registryAccess();

  public abstract MinecraftServer getServer();

  public abstract List<? extends Player> players();

  public ResourceKey<Level> dimension() {
    return dimension;
  }

  public DimensionType dimensionType() {
    return dimensionType;
  }

  @Override
  public int getMinBuildHeight() {
    return dimensionType.minY();
  }

  @Override
  public int getMaxBuildHeight() {
    return dimensionType.minY() + dimensionType.height();
  }

  public boolean isOutsideBuildHeight(BlockPos pos) {
    return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
  }

  public int getSeaLevel() {
    return 63;
  }

  public long getGameTime() {
    return gameTime;
  }

  public RandomSource getRandom() {
    return random;
  }

  @Override
  public BlockState getBlockState(BlockPos pos) {
    // Above or below the build range this gives plain air, where Minecraft gives void air.
    return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
  }

  /** Sets a block: the old block's onRemove, a new block entity where needed, onPlace, then neighbours (flag 1). */
  @Override
  public boolean setBlock(BlockPos pos, BlockState state, int flags) {
    // Of the flags only UPDATE_NEIGHBORS is read; unlike Minecraft, nothing is sent to clients and
    // light is not updated.
    if (isOutsideBuildHeight(pos)) {
      return false;
    }
    pos = pos.immutable();
    LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    BlockState old = chunk.setBlockState(pos, state);
    if (old == state) {
      return false;
    }
    old.onRemove(this, pos, state, false);
    BlockEntity existing = chunk.getBlockEntity(pos);
    if (existing != null) {
      existing.setBlockState(state);
    } else if (state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock entityBlock) {
      BlockEntity created = entityBlock.newBlockEntity(pos, state);
      if (created != null) {
        setBlockEntity(created);
      }
    }
    state.onPlace(this, pos, old, false);
    if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
      updateNeighborsAt(pos, state.getBlock());
    }
    return true;
  }

  public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
    return setBlock(pos, state, Block.UPDATE_ALL);
  }

  /**
   * movedByPiston is ignored and the spot always becomes air, where Minecraft leaves the block's
   * fluid behind, so a waterlogged block loses its water here.
   */
  public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
    return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
  }

  public void updateNeighborsAt(BlockPos pos, Block changed) {
    for (Direction direction : Direction.values()) {
      BlockPos neighbor = pos.relative(direction);
      getBlockState(neighbor).neighborChanged(this, neighbor, changed, pos, false);
    }
  }

  /** Stand-in for redstone power: true when a neighbouring block is a redstone block. */
  public boolean hasNeighborSignal(BlockPos pos) {
    for (Direction direction : Direction.values()) {
      if (getBlockState(pos.relative(direction)).is(Blocks.REDSTONE_BLOCK)) {
        return true;
      }
    }
    return false;
  }

  @Override
  @Nullable
  public BlockEntity getBlockEntity(BlockPos pos) {
    return isOutsideBuildHeight(pos) ? null : getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntity(pos);
  }

  public void setBlockEntity(BlockEntity blockEntity) {
    blockEntity.setLevel(this);
    BlockPos pos = blockEntity.getBlockPos();
    getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockEntity(blockEntity);
  }

  public void removeBlockEntity(BlockPos pos) {
    BlockEntity removed = getChunk(pos.getX() >> 4, pos.getZ() >> 4).removeBlockEntity(pos);
    if (removed != null) {
      removed.setRemoved();
    }
  }

  @Nullable
  public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
    return capability.getCapability(getBlockEntity(pos), context);
  }

  /**
   * Does nothing, while NeoForge clears cached capabilities at this position.
   */
  public void invalidateCapabilities(BlockPos pos) {
  }

  public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
  }

  public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
  }

  public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
  }

  public void scheduleTick(BlockPos pos, Block block, int delay) {
    scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
  }

  public boolean addFreshEntity(Entity entity) {
    entities.add(entity);
    return true;
  }

  public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
    return getEntitiesOfClass(type, box, entity -> true);
  }

  public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
    List<T> found = new ArrayList<>();
    List<Entity> all = new ArrayList<>(entities);
    all.addAll(players());
    for (Entity entity : all) {
      if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
        found.add(type.cast(entity));
      }
    }
    return found;
  }

  /** MOTION_BLOCKING_NO_LEAVES: one above the highest non-air, non-leaf block; the minimum for an unloaded column. */
  public int getHeight(Heightmap.Types type, int x, int z) {
    // The heightmap type is ignored and the column is scanned block by block, where Minecraft
    // reads a stored heightmap; a level that is not a ServerLevel always gets the minimum height.
    if (!(this instanceof ServerLevel server) || !server.getChunkSource().hasChunk(x >> 4, z >> 4)) {
      return getMinBuildHeight();
    }
    for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
      BlockState state = getBlockState(new BlockPos(x, y, z));
      if (!state.isAir() && !state.is(BlockTags.LEAVES)) {
        return y + 1;
      }
    }
    return getMinBuildHeight();
  }

  public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
    return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
  }

  /** One game tick: due block ticks, then the entities. */
  protected void tickLevel() {
    gameTime++;
    for (Iterator<ScheduledTick> it = new ArrayList<>(scheduledTicks).iterator(); it.hasNext(); ) {
      ScheduledTick tick = it.next();
      if (tick.due() <= gameTime) {
        scheduledTicks.remove(tick);
        BlockState state = getBlockState(tick.pos());
        if (state.is(tick.block())) {
          state.tick((ServerLevel) this, tick.pos(), random);
        }
      }
    }
    for (Entity entity : new ArrayList<>(entities)) {
      if (!entity.isRemoved()) {
        entity.tick();
      }
    }
    entities.removeIf(Entity::isRemoved);
  }

  private record ScheduledTick(BlockPos pos, Block block, long due) {
  }
}
