// Stand-in for Minecraft's SectionStorage: section data (such as poi) kept in its own region folder.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.*;

public class SectionStorage {
  public final SimpleRegionStorage simpleRegionStorage;

  public SectionStorage(Path folder) {
    this.simpleRegionStorage = new SimpleRegionStorage(folder);
  }
}
