// Stand-in for Minecraft's Biome: the placed features it generates, in order (climate and colours are not kept).
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.resources.*;

public record Biome(List<ResourceLocation> features) {
}
