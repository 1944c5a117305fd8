// Stand-in for Minecraft's LevelChunk: the blocks (in 16-high sections) and block entities of one chunk, and whether
// they changed since the chunk was last saved.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class LevelChunk {
  private final Level level;
  private final ChunkPos pos;
  private final BlockState[][] sections;
  private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
  private boolean unsaved;

  public LevelChunk(Level level, ChunkPos pos) {
    this.level = level;
    this.pos = pos;
    this.sections = new BlockState[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4][];
  }

  public ChunkPos getPos() {
    return pos;
  }

  public boolean isUnsaved() {
    return unsaved;
  }

  public void setUnsaved(boolean unsaved) {
    this.unsaved = unsaved;
  }

  private static int index(int x, int y, int z) {
    return (y & 15) << 8 | (z & 15) << 4 | x & 15;
  }

  /**
   * A y outside the build height throws here, where Minecraft's chunk returns air.
   */
  public BlockState getBlockState(BlockPos at) {
    BlockState[] section = sections[(at.getY() - level.getMinBuildHeight()) >> 4];
    BlockState state = section == null ? null : section[index(at.getX(), at.getY(), at.getZ())];
    return state == null ? Blocks.AIR.defaultBlockState() : state;
  }

  /** Returns the state that was there before. */
  public BlockState setBlockState(BlockPos at, BlockState state) {
    int sectionIndex = (at.getY() - level.getMinBuildHeight()) >> 4;
    if (sections[sectionIndex] == null) {
      sections[sectionIndex] = new BlockState[4096];
    }
    BlockState old = getBlockState(at);
    sections[sectionIndex][index(at.getX(), at.getY(), at.getZ())] = state;
    unsaved |= old != state;
    return old;
  }

  public void findBlocks(Predicate<BlockState> filter, BiConsumer<BlockPos, BlockState> consumer) {
    BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    for (int s = 0; s < sections.length; s++) {
      if (sections[s] == null) {
        continue;
      }
      for (int i = 0; i < 4096; i++) {
        BlockState state = sections[s][i];
        // Slots never written are skipped, so air that was never set is not reported, while
        // Minecraft's chunk passes any air that matches the filter.
        if (state != null && filter.test(state)) {
          consumer.accept(cursor.set(pos.getMinBlockX() + (i & 15), level.getMinBuildHeight() + s * 16 + (i >> 8), pos.getMinBlockZ() + (i >> 4 & 15)), state);
        }
      }
    }
  }

  @Nullable
  public BlockEntity getBlockEntity(BlockPos at) {
    return blockEntities.get(at);
  }

  public void setBlockEntity(BlockEntity blockEntity) {
    blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    unsaved = true;
  }

  @Nullable
  public BlockEntity removeBlockEntity(BlockPos at) {
    // Unlike Minecraft, the removed block entity is not marked removed.
    unsaved = true;
    return blockEntities.remove(at);
  }

  /** Chunk data for the region storage: each non-empty section as a palette and indices, and the block entities. */
  public CompoundTag write(HolderLookup.Provider registries) {
    CompoundTag tag = new CompoundTag();
    ListTag sectionTags = new ListTag();
    for (int s = 0; s < sections.length; s++) {
      if (sections[s] == null) {
        continue;
      }
      List<BlockState> palette = new ArrayList<>();
      Map<BlockState, Integer> ids = new HashMap<>();
      int[] data = new int[4096];
      for (int i = 0; i < 4096; i++) {
        BlockState state = sections[s][i] == null ? Blocks.AIR.defaultBlockState() : sections[s][i];
        data[i] = ids.computeIfAbsent(state, k -> {
          palette.add(k);
          return palette.size() - 1;
        });
      }
      CompoundTag section = new CompoundTag();
      // Y is the section's index counted from the level's minimum height, not Minecraft's section
      // coordinate.
      section.putInt("Y", s);
      ListTag paletteTag = new ListTag();
      palette.forEach(state -> paletteTag.add(StringTag.valueOf(state.toString())));
      section.put("Palette", paletteTag);
      section.putIntArray("Data", data);
      sectionTags.add(section);
    }
    tag.put("Sections", sectionTags);
    ListTag entityTags = new ListTag();
    blockEntities.values().forEach(blockEntity -> entityTags.add(blockEntity.saveWithFullMetadata(registries)));
    tag.put("BlockEntities", entityTags);
    return tag;
  }

  public static LevelChunk read(Level level, ChunkPos pos, CompoundTag tag) {
    LevelChunk chunk = new LevelChunk(level, pos);
    for (Tag element : tag.getList("Sections", Tag.TAG_COMPOUND)) {
      CompoundTag section = (CompoundTag) element;
      ListTag paletteTag = section.getList("Palette", Tag.TAG_STRING);
      BlockState[] palette = new BlockState[paletteTag.size()];
      for (int i = 0; i < palette.length; i++) {
        palette[i] = parseState(paletteTag.getString(i));
      }
      int[] data = section.getIntArray("Data");
      BlockState[] states = new BlockState[4096];
      for (int i = 0; i < 4096; i++) {
        states[i] = palette[data[i]];
      }
      chunk.sections[section.getInt("Y")] = states;
    }
    for (Tag element : tag.getList("BlockEntities", Tag.TAG_COMPOUND)) {
      CompoundTag entityTag = (CompoundTag) element;
      BlockPos at = new BlockPos(entityTag.getInt("x"), entityTag.getInt("y"), entityTag.getInt("z"));
      BlockEntity blockEntity = BlockEntity.loadStatic(at, chunk.getBlockState(at), entityTag, level.registryAccess());
      if (blockEntity != null) {
        blockEntity.setLevel(level);
        chunk.blockEntities.put(at, blockEntity);
      }
    }
    return chunk;
  }

  /** Reads a state written as id[name=value,...]. */
  public static BlockState parseState(String text) {
    int bracket = text.indexOf('[');
    BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(bracket < 0 ? text : text.substring(0, bracket))).defaultBlockState();
    if (bracket >= 0) {
      for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
        String[] parts = pair.split("=");
        for (Property<?> property : state.getBlock().getStateDefinition().getProperties()) {
          if (property.getName().equals(parts[0])) {
            state = with(state, property, parts[1]);
          }
        }
      }
    }
    return state;
  }

  private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
    return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
  }
}
