// Stand-in for Brigadier's StringReader: a cursor over command input.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;

public class StringReader {
  private final String string;
  private int cursor;

  public StringReader(String string) { this.string = string; }
  public String getString() { return string; }
  public int getCursor() { return cursor; }
  public void setCursor(int cursor) { this.cursor = cursor; }
  public boolean canRead(int length) { return cursor + length <= string.length(); }
  public boolean canRead() { return canRead(1); }
  public char peek() { return string.charAt(cursor); }
  public char read() { return string.charAt(cursor++); }
  public void skip() { cursor++; }
  public String getRemaining() { return string.substring(cursor); }

  public String readUnquotedString() {
    // Reads every character up to the next space, unlike Brigadier, which stops at the first one
    // that is not a digit, letter, '_', '-', '.' or '+'.
    int start = cursor;
    while (canRead() && peek() != ' ') skip();
    return string.substring(start, cursor);
  }

  public int readInt() throws CommandSyntaxException { return (int) readNumber("integer"); }
  public double readDouble() throws CommandSyntaxException { return readNumber("double"); }

  private double readNumber(String kind) throws CommandSyntaxException {
    int start = cursor;
    while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) skip();
    String s = string.substring(start, cursor);
    try {
      return kind.equals("integer") ? Integer.parseInt(s) : Double.parseDouble(s);
    } catch (NumberFormatException e) {
      cursor = start;
      String text = s.isEmpty() ? "Expected " + kind : "Invalid " + kind + " '" + s + "'";
      throw new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(this);
    }
  }
}
