// Stand-in for Minecraft's RegistryDataLoader: the data registries, read from the mods' data/ folders when first asked
// for an id, and the dimensions those files define.
package net.minecraft.resources;

import com.google.gson.*;
import com.mojang.datafixers.util.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.feature.*;
import net.minecraft.world.level.levelgen.flat.*;
import net.minecraft.world.level.levelgen.placement.*;
import net.neoforged.fml.*;

public final class RegistryDataLoader {
  private RegistryDataLoader() {
  }

  /**
   * Takes no resource manager; vanilla's load reads every entry of the listed data registries from
   * pack resources up front and gathers decoding errors into one failure.
   */
  public static RegistryAccess load() {
    RegistryAccess access = new RegistryAccess();
    Registry<DimensionType> types = add(access, Registries.DIMENSION_TYPE, "dimension_type", json -> new DimensionType(
        json.has("coordinate_scale") ? json.get("coordinate_scale").getAsDouble() : 1, json.get("min_y").getAsInt(), json.get("height").getAsInt()));
    // The three vanilla dimension types come from fixed numbers rather than data files, and only
    // the coordinate scale, min_y and height are set.
    types.add(ResourceLocation.withDefaultNamespace("overworld"), new DimensionType(1, -64, 384));
    types.add(ResourceLocation.withDefaultNamespace("the_nether"), new DimensionType(8, 0, 256));
    types.add(ResourceLocation.withDefaultNamespace("the_end"), new DimensionType(1, 0, 256));
    // Vanilla biomes the stand-in does not ship are featureless.
    access.add(new Registry<>(Registries.BIOME, null, id -> json("worldgen/biome", id).map(RegistryDataLoader::biome)
        .orElse(id.getNamespace().equals("minecraft") ? new Biome(List.of()) : null)));
    Registry<ConfiguredFeature<?, ?>> configured = add(access, Registries.CONFIGURED_FEATURE, "worldgen/configured_feature", ConfiguredFeature::decode);
    add(access, Registries.PLACED_FEATURE, "worldgen/placed_feature", json -> PlacedFeature.decode(json, configured));
    add(access, Registries.JUKEBOX_SONG, "jukebox_song", json -> new JukeboxSong(
        BuiltInRegistries.SOUND_EVENT.getHolder(ResourceLocation.parse(json.get("sound_event").getAsString())).orElseThrow(),
        Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()),
        json.get("length_in_seconds").getAsFloat(), json.get("comparator_output").getAsInt()));
    // Noise settings always become a dummy and enchantments an empty Enchantment, and noise and
    // structure sets get null in place of a decoder, unlike vanilla, which reads all four from
    // data.
    access.add(new Registry<>(Registries.NOISE_SETTINGS, null, id -> NoiseGeneratorSettings.dummy()));
    access.add(new Registry<>(Registries.ENCHANTMENT, null, id -> new Enchantment()));
    access.add(new Registry<>(Registries.NOISE, null, null));
    access.add(new Registry<>(Registries.STRUCTURE_SET, null, null));
    return access;
  }

  private static <T> Registry<T> add(RegistryAccess access, net.minecraft.resources.ResourceKey<Registry<T>> key, String folder, Function<JsonObject, T> decoder) {
    Registry<T> registry = new Registry<>(key, null, id -> json(folder, id).map(decoder).orElse(null));
    access.add(registry);
    return registry;
  }

  private static Optional<JsonObject> json(String folder, ResourceLocation id) {
    return ModList.get().findResource("data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json").map(file -> {
      try {
        return JsonParser.parseString(java.nio.file.Files.readString(file)).getAsJsonObject();
      } catch (java.io.IOException e) {
        throw new java.io.UncheckedIOException(e);
      }
    });
  }

  private static Biome biome(JsonObject json) {
    List<ResourceLocation> features = new ArrayList<>();
    for (JsonElement step : json.getAsJsonArray("features")) {
      step.getAsJsonArray().forEach(id -> features.add(ResourceLocation.parse(id.getAsString())));
    }
    return new Biome(features);
  }

  /** The generator a dimension file describes: minecraft:noise with its biome source, or minecraft:flat with one biome. */
  public static ChunkGenerator generator(JsonObject json, RegistryAccess access) {
    Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
    // Any type other than minecraft:noise is read as flat, where vanilla's codec dispatches on the
    // type and rejects unknown ones.
    if (json.get("type").getAsString().equals("minecraft:noise")) {
      return new NoiseBasedChunkGenerator(biomeSource(json.getAsJsonObject("biome_source"), biomes),
          access.lookupOrThrow(Registries.NOISE_SETTINGS).getHolder(ResourceLocation.parse(json.get("settings").getAsString())).orElseThrow());
    }
    JsonObject settings = json.getAsJsonObject("settings");
    return new FlatLevelSource(new FixedBiomeSource(holder(biomes, settings.get("biome"))), settings.has("features") && settings.get("features").getAsBoolean());
  }

  private static BiomeSource biomeSource(JsonObject json, Registry<Biome> biomes) {
    // Any other type is read as a fixed source, and a multi_noise preset field is not read, though
    // vanilla's codec accepts one.
    if (!json.get("type").getAsString().equals("minecraft:multi_noise")) {
      return new FixedBiomeSource(holder(biomes, json.get("biome")));
    }
    List<Pair<Climate.ParameterPoint, Holder<Biome>>> points = new ArrayList<>();
    for (JsonElement entry : json.getAsJsonArray("biomes")) {
      JsonObject p = entry.getAsJsonObject().getAsJsonObject("parameters");
      points.add(Pair.of(new Climate.ParameterPoint(parameter(p.get("temperature")), parameter(p.get("humidity")),
          parameter(p.get("continentalness")), parameter(p.get("erosion")), parameter(p.get("depth")), parameter(p.get("weirdness")),
          Climate.quantizeCoord(p.get("offset").getAsFloat())), holder(biomes, entry.getAsJsonObject().get("biome"))));
    }
    return MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(points));
  }

  private static Climate.Parameter parameter(JsonElement json) {
    return json.isJsonArray() ? Climate.Parameter.span(json.getAsJsonArray().get(0).getAsFloat(), json.getAsJsonArray().get(1).getAsFloat())
        : Climate.Parameter.span(json.getAsFloat(), json.getAsFloat());
  }

  private static Holder<Biome> holder(Registry<Biome> biomes, JsonElement id) {
    return biomes.getHolder(ResourceLocation.parse(id.getAsString())).orElseThrow(() -> new IllegalStateException("Unknown biome " + id));
  }
}
