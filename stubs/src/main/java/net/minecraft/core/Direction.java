// Stand-in for Minecraft's Direction: the six faces, with their steps and yaw.
package net.minecraft.core;

import java.util.*;

public enum Direction {
  DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

  private final int stepX;
  private final int stepY;
  private final int stepZ;

  Direction(int stepX, int stepY, int stepZ) {
    this.stepX = stepX;
    this.stepY = stepY;
    this.stepZ = stepZ;
  }

  public int getStepX() {
    return stepX;
  }

  public int getStepY() {
    return stepY;
  }

  public int getStepZ() {
    return stepZ;
  }

  public Direction getOpposite() {
    return values()[ordinal() ^ 1];
  }

  public Direction getClockWise() {
    return switch (this) {
      case NORTH -> EAST;
      case EAST -> SOUTH;
      case SOUTH -> WEST;
      case WEST -> NORTH;
      default -> throw new IllegalStateException("No clockwise of " + this);
    };
  }

  public Direction getCounterClockWise() {
    return getClockWise().getOpposite();
  }

  /** Yaw facing this way: south 0, west 90, north 180, east 270. */
  public float toYRot() {
    return switch (this) {
      case SOUTH -> 0;
      case WEST -> 90;
      case NORTH -> 180;
      case EAST -> 270;
      // Vertical directions give 0 here; Minecraft's toYRot gives 270 for them.
      default -> 0;
    };
  }

  public String getName() {
    return name().toLowerCase(Locale.ROOT);
  }

  public enum Plane implements Iterable<Direction> {
    HORIZONTAL;

    @Override
    public Iterator<Direction> iterator() {
      return List.of(NORTH, EAST, SOUTH, WEST).iterator();
    }
  }
}
