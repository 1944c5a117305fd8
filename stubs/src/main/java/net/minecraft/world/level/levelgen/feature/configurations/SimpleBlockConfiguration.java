// Stand-in for Minecraft's SimpleBlockConfiguration: the one state a simple_block feature places.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.*;
import com.mojang.serialization.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;

public record SimpleBlockConfiguration(BlockState state) implements FeatureConfiguration {
  /** Reads a simple_state_provider: {"to_place":{"state":{"Name":id,"Properties":{...}}}}. */
  public static final Codec<SimpleBlockConfiguration> CODEC = json -> {
    // Only the simple_state_provider shape is read here, while Minecraft's codec accepts any block
    // state provider type under to_place.
    JsonObject state = json.getAsJsonObject().getAsJsonObject("to_place").getAsJsonObject("state");
    StringBuilder text = new StringBuilder(state.get("Name").getAsString());
    if (state.has("Properties")) {
      text.append('[');
      state.getAsJsonObject("Properties").entrySet().forEach(e -> text.append(e.getKey()).append('=').append(e.getValue().getAsString()).append(','));
      text.setCharAt(text.length() - 1, ']');
    }
    return new SimpleBlockConfiguration(LevelChunk.parseState(text.toString()));
  };
}
