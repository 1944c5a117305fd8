// Stand-in for Minecraft's IOWorker: reads and writes chunk tags of one region storage (synchronously here).
package net.minecraft.world.level.chunk.storage;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;

public class IOWorker implements ChunkScanAccess {
  public final RegionFileStorage storage;

  public IOWorker(RegionFileStorage storage) {
    this.storage = storage;
  }

  public CompletableFuture<Optional<CompoundTag>> loadAsync(ChunkPos pos) {
    return CompletableFuture.completedFuture(Optional.ofNullable(storage.read(pos)));
  }

  public CompletableFuture<Void> store(ChunkPos pos, CompoundTag tag) {
    storage.write(pos, tag);
    return CompletableFuture.completedFuture(null);
  }

  /** Writes are already on disk, so there is nothing left to flush. */
  public CompletableFuture<Void> synchronize(boolean flush) {
    return CompletableFuture.completedFuture(null);
  }
}
