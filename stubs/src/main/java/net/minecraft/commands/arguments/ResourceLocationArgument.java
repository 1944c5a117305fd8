// Stand-in for Minecraft's ResourceLocationArgument: reads an id; without a namespace it is minecraft's.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.resources.*;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
  private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

  public static ResourceLocationArgument id() {
    return new ResourceLocationArgument();
  }

  public static ResourceLocation getId(CommandContext<?> context, String name) {
    return context.getArgument(name, ResourceLocation.class);
  }

  @Override
  public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    // Reads up to the next space; Minecraft stops at the first character not allowed in an id.
    while (reader.canRead() && reader.peek() != ' ') {
      reader.skip();
    }
    ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
    if (id == null) {
      reader.setCursor(start);
      throw INVALID.createWithContext(reader);
    }
    return id;
  }
}
