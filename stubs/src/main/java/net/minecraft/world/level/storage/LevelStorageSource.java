// Stand-in for Minecraft's LevelStorageSource: where a world's files lie, as vanilla lays them out.
package net.minecraft.world.level.storage;

import java.nio.file.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public class LevelStorageSource {
  public static class LevelStorageAccess {
    private final Path worldFolder;

    public LevelStorageAccess(Path worldFolder) {
      this.worldFolder = worldFolder;
    }

    public Path getWorldFolder() {
      return worldFolder;
    }

    public Path getDimensionPath(ResourceKey<Level> dimension) {
      if (dimension == Level.OVERWORLD) {
        return worldFolder;
      }
      if (dimension == Level.NETHER) {
        return worldFolder.resolve("DIM-1");
      }
      if (dimension == Level.END) {
        return worldFolder.resolve("DIM1");
      }
      return worldFolder.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
    }
  }
}
