// Stand-in for Minecraft's PoiManager: the poi folder of a level (no points of interest are tracked here).
package net.minecraft.world.entity.ai.village.poi;

import java.nio.file.*;
import net.minecraft.world.level.chunk.storage.*;

public class PoiManager extends SectionStorage {
  public PoiManager(Path folder) {
    super(folder);
  }
}
