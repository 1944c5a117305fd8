// Stand-in for DataFixerUpper's MapCodec: decodes a value from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.*;
import java.util.function.*;

@FunctionalInterface
public interface MapCodec<A> {
  A decode(JsonObject object);

  static <A> MapCodec<A> unit(A value) {
    return object -> value;
  }

  default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
    return new RecordCodecBuilder<>(this);
  }

  default Codec<A> codec() {
    return json -> decode(json.getAsJsonObject());
  }
}
