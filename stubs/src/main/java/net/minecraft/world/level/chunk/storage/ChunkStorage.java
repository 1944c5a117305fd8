// Stand-in for Minecraft's ChunkStorage: the chunk region folder of a level.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.*;

public class ChunkStorage extends SimpleRegionStorage {
  public ChunkStorage(Path folder) {
    super(folder);
  }

  public void flushWorker() {
    worker.synchronize(true).join();
  }
}
