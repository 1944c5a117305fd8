// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

/**
 * Tags of mixed types are accepted in one list here, while vanilla's ListTag refuses a tag of
 * another type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
  @Override
  public byte getId() {
    return TAG_LIST;
  }

  @Override
  public ListTag copy() {
    ListTag copy = new ListTag();
    forEach(tag -> copy.add(tag.copy()));
    return copy;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    out.writeInt(size());
    for (Tag tag : this) {
      out.writeByte(tag.getId());
      tag.write(out);
    }
  }

  public CompoundTag getCompound(int index) {
    return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
  }

  public String getString(int index) {
    return get(index).getAsString();
  }

  public double getDouble(int index) {
    return get(index) instanceof NumericTag tag ? tag.number().doubleValue() : 0;
  }
}
