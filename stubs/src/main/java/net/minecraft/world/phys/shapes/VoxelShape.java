// Stand-in for Minecraft's VoxelShape: a union of boxes (kept, never used for collision here).
package net.minecraft.world.phys.shapes;

import java.util.*;
import net.minecraft.world.phys.*;

public record VoxelShape(List<AABB> boxes) {
}
