/*
 * Maps palette biome ids in the spacegateway namespace to the dimension each one draws from, and
 * filters that mapping by a set of visited dimension ids. PALETTES is the single ordered source:
 * paletteBiomeIds walks it in order, and BY_BIOME is a reverse index built from it once at class
 * initialisation for sourceDimensionOf. Every member is static and the class cannot be
 * instantiated.
 */
package com.lorletia.spacegateway.world;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Entry point for the palette biomes and their mapping to source
 * dimensions.
 */
public final class BiomePaletteLoader {

    /** Base mod-content biomes. */
    public static final Set<ResourceLocation> BASE_BIOMES = Set.of(
            id("deep_caverns"),
            id("nether_volcano"),
            id("end_ruins")
    );

    /**
     * Pairs one biome id with the dimension key it is unlocked by.
     */
    public record Palette(ResourceLocation biome, ResourceKey<Level> sourceDimension) {}

    /**
     * This order sets the iteration order of every set returned by paletteBiomeIds; biome ids must
     * stay distinct or building BY_BIOME throws during class initialisation.
     */
    public static final List<Palette> PALETTES = List.of(
            new Palette(id("ore_continent"), dimension("minecraft", "overworld")),
            new Palette(id("nether_relics"), dimension("minecraft", "the_nether")),
            new Palette(id("end_meteor_isle"), dimension("minecraft", "the_end")),
            new Palette(id("under_twilight"), dimension("twilightforest", "twilight_forest")),
            new Palette(id("aether_garrison"), dimension("aether", "the_aether")),
            new Palette(id("under_nightfall"), dimension("eternal_starlight", "starlight")),
            new Palette(id("moon_palace_cavern"), dimension("ad_astra", "moon")),
            new Palette(id("far_shore_white_hole"), dimension("blackfarshore", "black_far_shore")),
            new Palette(id("undergarden_hollow"), dimension("undergarden", "undergarden")),
            new Palette(id("divinerpg_eden"), dimension("divinerpg", "eden")),
            new Palette(id("divinerpg_wildwood"), dimension("divinerpg", "wildwood")),
            new Palette(id("divinerpg_apalachia"), dimension("divinerpg", "apalachia")),
            new Palette(id("divinerpg_skythern"), dimension("divinerpg", "skythern")),
            new Palette(id("divinerpg_iceika"), dimension("divinerpg", "iceika")),
            new Palette(id("divinerpg_mortum"), dimension("divinerpg", "mortum")));

    /**
     * toUnmodifiableMap throws IllegalStateException on a duplicate key, so a repeated biome id in
     * PALETTES fails when the class is loaded.
     */
    private static final Map<ResourceLocation, Palette> BY_BIOME = PALETTES.stream()
            .collect(Collectors.toUnmodifiableMap(Palette::biome, Function.identity()));

    private BiomePaletteLoader() {}

    public static Set<ResourceLocation> paletteBiomeIds() {
        // Passing an empty visited set means no palette matches, so this overload always returns
        // an empty set.
        return paletteBiomeIds(Set.of());
    }

    public static Set<ResourceLocation> paletteBiomeIds(Set<ResourceLocation> visitedDimensions) {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        for (Palette palette : PALETTES) {
            // Matching is done on the dimension's location, so callers pass plain ids such as
            // minecraft:the_nether, which would yield {spacegateway:nether_relics}.
            if (visitedDimensions.contains(palette.sourceDimension().location())) {
                ids.add(palette.biome());
            }
        }
        // Returns a new mutable LinkedHashSet in PALETTES order that callers may modify freely.
        return ids;
    }

    /** Palette biomes whose source dimension has been visited. */
    public static Set<ResourceLocation> unlockedPaletteIds(Set<ResourceLocation> visitedDimensions) {
        // Delegates unchanged, so it gives exactly the same set as paletteBiomeIds.
        return paletteBiomeIds(visitedDimensions);
    }

    /**
     * Returns null when {@code biome} is not a known palette biome.
     * Callers must null-guard.
     */
    public static ResourceKey<Level> sourceDimensionOf(ResourceLocation biome) {
        Palette p = BY_BIOME.get(biome);
        return p == null ? null : p.sourceDimension();
    }

    /** Path part of the biome id. */
    public static String simpleName(ResourceLocation biome) {
        // The namespace is dropped, so spacegateway:ore_continent becomes "ore_continent".
        return biome.getPath();
    }

    private static ResourceLocation id(String path) {
        // Every palette and base biome id goes through here, so all of them share the spacegateway
        // namespace.
        return ResourceLocation.fromNamespaceAndPath("spacegateway", path);
    }

    private static ResourceKey<Level> dimension(String namespace, String path) {
        // Builds a key in the dimension registry from the two parts.
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
