// Stand-in for Minecraft's Coordinates: a position typed with absolute and ~relative parts.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.*;
import net.minecraft.world.phys.*;

public interface Coordinates {
  Vec3 getPosition(CommandSourceStack source);
}
