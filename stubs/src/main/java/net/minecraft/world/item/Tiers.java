// Stand-in for Minecraft's Tiers: the vanilla tool tiers, each with its mining level.
package net.minecraft.world.item;

public enum Tiers {
  WOOD(0), STONE(1), IRON(2), DIAMOND(3), NETHERITE(4);

  final int level;

  Tiers(int level) {
    this.level = level;
  }
}
