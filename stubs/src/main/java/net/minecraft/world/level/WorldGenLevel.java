// Stand-in for Minecraft's WorldGenLevel: the level features write into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
