// Stand-in for Minecraft's Language: the en_us strings of every assets/<namespace>/lang/en_us.json on the mod classpath.
package net.minecraft.locale;

import com.google.gson.*;
import java.util.*;
import net.neoforged.fml.*;

public final class Language {
  private static Language instance;
  private final Map<String, String> strings = new HashMap<>();

  public static synchronized Language getInstance() {
    if (instance == null) {
      instance = new Language();
      // Built once, from en_us files only; vanilla's instance can be swapped through
      // Language.inject.
      for (JsonObject file : ModList.get().readJson("assets", "lang/en_us.json").values()) {
        file.entrySet().forEach(e -> instance.strings.put(e.getKey(), e.getValue().getAsString()));
      }
    }
    return instance;
  }

  public String getOrDefault(String key, String fallback) {
    return strings.getOrDefault(key, fallback);
  }
}
