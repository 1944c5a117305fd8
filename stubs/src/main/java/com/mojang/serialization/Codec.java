// Stand-in for DataFixerUpper's Codec: decodes a value from the JSON of the mod's data files.
package com.mojang.serialization;

import com.google.gson.*;

@FunctionalInterface
public interface Codec<A> {
  A parse(JsonElement json);

  static Codec<Integer> intRange(int min, int max) {
    return json -> {
      int value = json.getAsInt();
      if (value < min || value > max) {
        throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
      }
      return value;
    };
  }

  default MapCodec<A> fieldOf(String name) {
    return object -> {
      if (!object.has(name)) {
        throw new IllegalArgumentException("No key " + name + " in " + object);
      }
      return parse(object.get(name));
    };
  }
}
