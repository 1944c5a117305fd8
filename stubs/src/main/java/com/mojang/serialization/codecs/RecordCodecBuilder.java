// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from its fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.function.*;

public final class RecordCodecBuilder<O, F> {
  private final MapCodec<F> field;

  public RecordCodecBuilder(MapCodec<F> field) {
    this.field = field;
  }

  public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
    return builder.apply(new Instance<>()).codec();
  }

  public static final class Instance<O> {
    public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
      return new P1<>(f1);
    }
  }

  public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
    public MapCodec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
      // Decodes only; DataFixerUpper also encodes each field through its forGetter getter.
      return object -> constructor.apply(f1.field.decode(object));
    }
  }
}
