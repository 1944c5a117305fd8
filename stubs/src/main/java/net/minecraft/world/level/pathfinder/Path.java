// Stand-in for Minecraft's Path: a straight path to one target.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.*;

public record Path(Vec3 target) {
}
