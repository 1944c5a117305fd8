// Stand-in for Minecraft's WorldOptions: seed and world generation flags.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
}
