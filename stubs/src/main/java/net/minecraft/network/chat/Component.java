// Stand-in for Minecraft's Component: chat text, literal or translated through the loaded en_us language files.
package net.minecraft.network.chat;

import com.mojang.brigadier.*;
import javax.annotation.*;

public interface Component extends Message {
  @Override
  String getString();

  static MutableComponent literal(String text) {
    return new MutableComponent(text, null, null, new Object[0]);
  }

  static MutableComponent empty() {
    return literal("");
  }

  static MutableComponent translatable(String key, Object... args) {
    return new MutableComponent(null, key, null, args);
  }

  static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
    return new MutableComponent(null, key, fallback, args);
  }
}
