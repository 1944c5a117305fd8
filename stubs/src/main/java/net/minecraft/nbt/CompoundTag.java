// Stand-in for Minecraft's CompoundTag: named tags, with typed getters that read absent keys as 0, "" or empty.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;
import javax.annotation.*;

public class CompoundTag implements Tag {
  /**
   * Insertion order is kept, so keys and toString follow put order; vanilla's CompoundTag uses a
   * HashMap with no set order.
   */
  private final Map<String, Tag> tags = new LinkedHashMap<>();

  @Override
  public byte getId() {
    return TAG_COMPOUND;
  }

  @Override
  public CompoundTag copy() {
    CompoundTag copy = new CompoundTag();
    tags.forEach((key, tag) -> copy.put(key, tag.copy()));
    return copy;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    out.writeInt(tags.size());
    for (Map.Entry<String, Tag> entry : tags.entrySet()) {
      out.writeUTF(entry.getKey());
      out.writeByte(entry.getValue().getId());
      entry.getValue().write(out);
    }
  }

  public Tag put(String key, Tag tag) {
    return tags.put(key, tag);
  }

  public void putInt(String key, int value) {
    put(key, new NumericTag(TAG_INT, value));
  }

  public void putLong(String key, long value) {
    put(key, new NumericTag(TAG_LONG, value));
  }

  public void putFloat(String key, float value) {
    put(key, new NumericTag(TAG_FLOAT, value));
  }

  public void putDouble(String key, double value) {
    put(key, new NumericTag(TAG_DOUBLE, value));
  }

  public void putBoolean(String key, boolean value) {
    put(key, new NumericTag(TAG_BYTE, (byte) (value ? 1 : 0)));
  }

  public void putString(String key, String value) {
    put(key, StringTag.valueOf(value));
  }

  public void putIntArray(String key, int[] value) {
    put(key, new NumericTag(TAG_INT_ARRAY, value));
  }

  @Nullable
  public Tag get(String key) {
    return tags.get(key);
  }

  public boolean contains(String key) {
    return tags.containsKey(key);
  }

  public boolean contains(String key, int type) {
    Tag tag = tags.get(key);
    return tag != null && (tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag n && n.value() instanceof Number);
  }

  public Set<String> getAllKeys() {
    return tags.keySet();
  }

  public boolean isEmpty() {
    return tags.isEmpty();
  }

  public void remove(String key) {
    tags.remove(key);
  }

  private Number number(String key) {
    return tags.get(key) instanceof NumericTag tag ? tag.number() : 0;
  }

  public int getInt(String key) {
    return number(key).intValue();
  }

  public long getLong(String key) {
    return number(key).longValue();
  }

  public float getFloat(String key) {
    return number(key).floatValue();
  }

  public double getDouble(String key) {
    return number(key).doubleValue();
  }

  public boolean getBoolean(String key) {
    return number(key).byteValue() != 0;
  }

  public String getString(String key) {
    return tags.get(key) instanceof StringTag tag ? tag.value() : "";
  }

  public int[] getIntArray(String key) {
    return tags.get(key) instanceof NumericTag tag && tag.value() instanceof int[] array ? array : new int[0];
  }

  public CompoundTag getCompound(String key) {
    return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
  }

  /** An absent key, or a list of another element type, reads as an empty list. */
  public ListTag getList(String key, int elementType) {
    if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) {
      return list;
    }
    return new ListTag();
  }

  @Override
  public String toString() {
    return tags.toString();
  }
}
