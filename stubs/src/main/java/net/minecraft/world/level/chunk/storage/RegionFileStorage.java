// Stand-in for Minecraft's RegionFileStorage: the region files of one folder, cached by region.
package net.minecraft.world.level.chunk.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import javax.annotation.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public final class RegionFileStorage implements AutoCloseable {
  /**
   * Regions are never evicted here, whereas Minecraft's cache closes and drops the oldest beyond
   * 256.
   */
  public final Map<Long, RegionFile> regionCache = new LinkedHashMap<>();
  private final Path folder;

  public RegionFileStorage(Path folder) {
    this.folder = folder;
  }

  private RegionFile region(ChunkPos pos) {
    int x = pos.x >> 5;
    int z = pos.z >> 5;
    return regionCache.computeIfAbsent(ChunkPos.asLong(x, z), k -> new RegionFile(folder.resolve("r." + x + "." + z + ".mca")));
  }

  @Nullable
  public CompoundTag read(ChunkPos pos) {
    return region(pos).read(pos);
  }

  public void write(ChunkPos pos, CompoundTag tag) {
    region(pos).write(pos, tag);
  }

  @Override
  public void close() throws IOException {
    for (RegionFile file : regionCache.values()) {
      file.close();
    }
  }
}
