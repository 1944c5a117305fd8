// Stand-in for Minecraft's Shapes: builds VoxelShapes.
package net.minecraft.world.phys.shapes;

import java.util.*;
import net.minecraft.world.phys.*;

public final class Shapes {
  private Shapes() {
  }

  public static VoxelShape empty() {
    return new VoxelShape(List.of());
  }

  /**
   * Accepts any corner order, unlike Minecraft's Shapes.box, which throws when a min exceeds its
   * max.
   */
  public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
  }

  public static VoxelShape or(VoxelShape first, VoxelShape... others) {
    List<AABB> boxes = new ArrayList<>(first.boxes());
    for (VoxelShape other : others) {
      boxes.addAll(other.boxes());
    }
    return new VoxelShape(boxes);
  }
}
