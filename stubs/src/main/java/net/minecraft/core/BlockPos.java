// Stand-in for Minecraft's BlockPos: an immutable block position, with a mutable variant.
package net.minecraft.core;

import java.util.*;
import net.minecraft.util.*;
import net.minecraft.world.phys.*;

public class BlockPos extends Vec3i {
  public static final BlockPos ZERO = new BlockPos(0, 0, 0);

  public BlockPos(int x, int y, int z) {
    super(x, y, z);
  }

  public static BlockPos containing(double x, double y, double z) {
    return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
  }

  public static BlockPos containing(Vec3 pos) {
    return containing(pos.x, pos.y, pos.z);
  }

  public static BlockPos of(long packed) {
    return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
  }

  public long asLong() {
    return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
  }

  /**
   * Always a new BlockPos; Minecraft's offset returns this position itself when all three steps
   * are zero.
   */
  public BlockPos offset(int dx, int dy, int dz) {
    return new BlockPos(x + dx, y + dy, z + dz);
  }

  public BlockPos relative(Direction direction) {
    return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
  }

  public BlockPos relative(Direction direction, int distance) {
    return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
  }

  public BlockPos above() {
    return offset(0, 1, 0);
  }

  public BlockPos below() {
    return offset(0, -1, 0);
  }

  public BlockPos immutable() {
    return this;
  }

  /** Every position in the box, handed out through one reused mutable position. */
  public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
    int minX = Math.min(from.x, to.x), minY = Math.min(from.y, to.y), minZ = Math.min(from.z, to.z);
    int sizeX = Math.abs(to.x - from.x) + 1, sizeY = Math.abs(to.y - from.y) + 1, sizeZ = Math.abs(to.z - from.z) + 1;
    long total = (long) sizeX * sizeY * sizeZ;
    return () -> new Iterator<>() {
      private final MutableBlockPos cursor = new MutableBlockPos();
      private long index;

      @Override
      public boolean hasNext() {
        return index < total;
      }

      @Override
      public BlockPos next() {
        long i = index++;
        return cursor.set(minX + (int) (i % sizeX), minY + (int) (i / sizeX % sizeY), minZ + (int) (i / sizeX / sizeY));
      }
    };
  }

  @Override
  public String toString() {
    return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
  }

  public static class MutableBlockPos extends BlockPos {
    public MutableBlockPos() {
      super(0, 0, 0);
    }

    public MutableBlockPos set(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
      return this;
    }

    public MutableBlockPos setWithOffset(Vec3i origin, int dx, int dy, int dz) {
      return set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
    }

    @Override
    public BlockPos immutable() {
      return new BlockPos(x, y, z);
    }
  }
}
