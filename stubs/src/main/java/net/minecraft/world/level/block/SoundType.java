// Stand-in for Minecraft's SoundType: the sound set a block plays (no sound is played here).
package net.minecraft.world.level.block;

public final class SoundType {
  public static final SoundType STONE = new SoundType();
  public static final SoundType METAL = new SoundType();
  public static final SoundType GRASS = new SoundType();
  public static final SoundType WOOD = new SoundType();
}
