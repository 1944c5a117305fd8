// Stand-in for Minecraft's ForcedChunksSavedData: the force-loaded chunks of a level, saved with it.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

/**
 * Saves forced chunk longs under Forced as decimal strings, where Minecraft writes a long array.
 */
public class ForcedChunksSavedData extends SavedData {
  private final Set<Long> chunks = new LinkedHashSet<>();

  public static SavedData.Factory<ForcedChunksSavedData> factory() {
    return new SavedData.Factory<>(ForcedChunksSavedData::new, (tag, registries) -> {
      ForcedChunksSavedData data = new ForcedChunksSavedData();
      tag.getList("Forced", Tag.TAG_STRING).forEach(entry -> data.chunks.add(Long.parseLong(entry.getAsString())));
      return data;
    });
  }

  public Set<Long> getChunks() {
    return chunks;
  }

  @Override
  public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
    ListTag list = new ListTag();
    chunks.forEach(chunk -> list.add(StringTag.valueOf(Long.toString(chunk))));
    tag.put("Forced", list);
    return tag;
  }
}
