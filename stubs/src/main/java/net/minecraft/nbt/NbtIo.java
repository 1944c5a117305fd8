// Stand-in for Minecraft's NbtIo: writes a CompoundTag to a file and reads it back (a plain binary form, not vanilla's).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;

public final class NbtIo {
  private NbtIo() {
  }

  public static void write(CompoundTag tag, Path file) {
    try {
      Files.createDirectories(file.getParent());
      try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
        tag.write(out);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * A missing file ends in an UncheckedIOException here; vanilla's read returns null for it and
   * throws a checked IOException for other failures.
   */
  public static CompoundTag read(Path file) {
    try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
      return (CompoundTag) readTag(in, Tag.TAG_COMPOUND);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static Tag readTag(DataInput in, byte type) throws IOException {
    switch (type) {
      case Tag.TAG_BYTE:
        return new NumericTag(type, in.readByte());
      case Tag.TAG_INT:
        return new NumericTag(type, in.readInt());
      case Tag.TAG_LONG:
        return new NumericTag(type, in.readLong());
      case Tag.TAG_FLOAT:
        return new NumericTag(type, in.readFloat());
      case Tag.TAG_DOUBLE:
        return new NumericTag(type, in.readDouble());
      case Tag.TAG_STRING:
        return StringTag.valueOf(in.readUTF());
      case Tag.TAG_INT_ARRAY:
        int[] array = new int[in.readInt()];
        for (int i = 0; i < array.length; i++) {
          array[i] = in.readInt();
        }
        return new NumericTag(type, array);
      case Tag.TAG_LIST:
        ListTag list = new ListTag();
        for (int i = in.readInt(); i > 0; i--) {
          list.add(readTag(in, in.readByte()));
        }
        return list;
      default:
        CompoundTag compound = new CompoundTag();
        for (int i = in.readInt(); i > 0; i--) {
          String key = in.readUTF();
          compound.put(key, readTag(in, in.readByte()));
        }
        return compound;
    }
  }
}
