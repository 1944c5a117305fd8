// Stand-in for Minecraft's StructureSet: an entry of the structure set registry (none are defined here).
package net.minecraft.world.level.levelgen.structure;

public record StructureSet() {
}
