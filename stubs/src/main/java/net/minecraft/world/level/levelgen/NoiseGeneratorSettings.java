// Stand-in for Minecraft's NoiseGeneratorSettings: named noise settings (plain holder).
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings() {
  public static NoiseGeneratorSettings dummy() {
    return new NoiseGeneratorSettings();
  }
}
