// Stand-in for Minecraft's numeric NBT tags (byte, int, long, float, double) and int arrays.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public record NumericTag(byte getId, Object value) implements Tag {
  public Number number() {
    return value instanceof Number n ? n : 0;
  }

  @Override
  public Tag copy() {
    return value instanceof int[] array ? new NumericTag(getId, array.clone()) : this;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    switch (getId) {
      case TAG_BYTE -> out.writeByte(number().byteValue());
      case TAG_INT -> out.writeInt(number().intValue());
      case TAG_LONG -> out.writeLong(number().longValue());
      case TAG_FLOAT -> out.writeFloat(number().floatValue());
      case TAG_DOUBLE -> out.writeDouble(number().doubleValue());
      default -> {
        int[] array = (int[]) value;
        out.writeInt(array.length);
        for (int v : array) {
          out.writeInt(v);
        }
      }
    }
  }

  @Override
  public String toString() {
    // Plain text; Minecraft's tags print SNBT with type marks, such as 1b, 2L, 1.5f or [I;1,2].
    return value instanceof int[] array ? Arrays.toString(array) : String.valueOf(value);
  }
}
