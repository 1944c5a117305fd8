// Stand-in for Minecraft's ChunkStorage: the chunk region folder of a level.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public class ChunkStorage {
  public final IOWorker worker;

  public ChunkStorage(Path folder) {
    this.worker = new IOWorker(new RegionFileStorage(folder));
  }

  public CompletableFuture<Optional<CompoundTag>> read(ChunkPos pos) {
    return worker.loadAsync(pos);
  }

  public CompletableFuture<Void> write(ChunkPos pos, CompoundTag tag) {
    return worker.store(pos, tag);
  }

  public void flushWorker() {
    worker.synchronize(true).join();
  }
}
