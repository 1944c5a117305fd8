// Stand-in for Minecraft's NBT Tag: a typed value that can be written and read back.
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
  byte TAG_BYTE = 1;
  byte TAG_INT = 3;
  byte TAG_LONG = 4;
  byte TAG_FLOAT = 5;
  byte TAG_DOUBLE = 6;
  byte TAG_STRING = 8;
  byte TAG_LIST = 9;
  byte TAG_COMPOUND = 10;
  byte TAG_INT_ARRAY = 11;
  int TAG_ANY_NUMERIC = 99;

  byte getId();

  Tag copy();

  void write(DataOutput out) throws IOException;

  default String getAsString() {
    return toString();
  }
}
