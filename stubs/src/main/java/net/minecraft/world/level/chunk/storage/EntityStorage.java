// Stand-in for Minecraft's EntityStorage: the entities folder of a level.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.entity.*;

public class EntityStorage implements EntityPersistentStorage<Entity> {
  public final SimpleRegionStorage simpleRegionStorage;

  public EntityStorage(Path folder) {
    this.simpleRegionStorage = new SimpleRegionStorage(folder);
  }
}
