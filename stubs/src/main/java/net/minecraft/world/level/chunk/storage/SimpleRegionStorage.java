// Stand-in for Minecraft's SimpleRegionStorage: one region folder behind an IOWorker.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public class SimpleRegionStorage {
  public final IOWorker worker;

  public SimpleRegionStorage(Path folder) {
    this.worker = new IOWorker(new RegionFileStorage(folder));
  }

  public CompletableFuture<Optional<CompoundTag>> read(ChunkPos pos) {
    return worker.loadAsync(pos);
  }

  /**
   * Written to disk before returning, unlike Minecraft's asynchronous worker.
   */
  public CompletableFuture<Void> write(ChunkPos pos, CompoundTag tag) {
    return worker.store(pos, tag);
  }

  public CompletableFuture<Void> synchronize(boolean flush) {
    return worker.synchronize(flush);
  }
}
