// Stand-in for Brigadier's CommandSyntaxException: a command error, maybe at an input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.*;

public class CommandSyntaxException extends Exception {
  private final Message message;
  private final String input;
  private final int cursor;

  public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

  public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
    // The type argument is dropped; Brigadier keeps it and returns it from getType.
    this.message = message;
    this.input = input;
    this.cursor = cursor;
  }

  public String getMessage() {
    String text = message.getString();
    if (cursor < 0) return text;
    return text + " at position " + cursor + ": " + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]";
  }

  public String getInput() { return input; }
  public int getCursor() { return cursor; }
}
