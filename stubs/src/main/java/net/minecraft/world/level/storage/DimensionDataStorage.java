// Stand-in for Minecraft's DimensionDataStorage: a level's saved data, read on first use and written when dirty.
package net.minecraft.world.level.storage;

import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
  private final Map<String, SavedData> cache = new HashMap<>();
  private final Path folder;
  private final HolderLookup.Provider registries;

  public DimensionDataStorage(Path folder, HolderLookup.Provider registries) {
    this.folder = folder;
    this.registries = registries;
  }

  @SuppressWarnings("unchecked")
  public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
    return (T) cache.computeIfAbsent(name, key -> {
      Path file = folder.resolve(key + ".dat");
      return Files.exists(file) ? factory.deserializer().apply(NbtIo.read(file).getCompound("data"), registries) : factory.constructor().get();
    });
  }

  public void save() {
    cache.forEach((name, data) -> {
      if (data.isDirty()) {
        CompoundTag tag = new CompoundTag();
        tag.put("data", data.save(new CompoundTag(), registries));
        // No DataVersion is written beside the data here, unlike Minecraft, which stamps the
        // current data version into the file.
        NbtIo.write(tag, folder.resolve(name + ".dat"));
        data.setDirty(false);
      }
    });
  }
}
