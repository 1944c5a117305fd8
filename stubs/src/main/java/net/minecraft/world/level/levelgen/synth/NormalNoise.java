// Stand-in for Minecraft's NormalNoise: only its parameter type, which names the noise registry's entries.
package net.minecraft.world.level.levelgen.synth;

public final class NormalNoise {
  private NormalNoise() {
  }

  public record NoiseParameters() {
  }
}
