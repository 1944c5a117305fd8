// Stand-in for Minecraft's Vec3Argument: three coordinates, each a number, ~ or ~number (relative to the source).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.world.phys.*;

public class Vec3Argument implements ArgumentType<Coordinates> {
  private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

  public static Vec3Argument vec3() {
    return new Vec3Argument();
  }

  public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
    return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
  }

  @Override
  public Coordinates parse(StringReader reader) throws CommandSyntaxException {
    boolean[] relative = new boolean[3];
    double[] value = new double[3];
    for (int i = 0; i < 3; i++) {
      if (i > 0) {
        if (!reader.canRead() || reader.peek() != ' ') {
          throw INCOMPLETE.createWithContext(reader);
        }
        reader.skip();
      }
      // Only ~ is read here; Minecraft also takes ^ local coordinates, which this parse rejects.
      relative[i] = reader.canRead() && reader.peek() == '~';
      if (relative[i]) {
        reader.skip();
      }
      boolean empty = !reader.canRead() || reader.peek() == ' ';
      if (empty && !relative[i]) {
        throw INCOMPLETE.createWithContext(reader);
      }
      // Kept exactly; Minecraft's vec3() adds 0.5 to a whole absolute x or z.
      value[i] = empty ? 0 : reader.readDouble();
    }
    return source -> {
      Vec3 base = source.getPosition();
      return new Vec3(relative[0] ? base.x + value[0] : value[0], relative[1] ? base.y + value[1] : value[1], relative[2] ? base.z + value[2] : value[2]);
    };
  }
}
