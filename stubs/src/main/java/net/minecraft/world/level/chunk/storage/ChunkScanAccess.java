// Stand-in for Minecraft's ChunkScanAccess: what structure checks read stored chunks through.
package net.minecraft.world.level.chunk.storage;

public interface ChunkScanAccess {
}
