// Stand-in for Brigadier's LiteralMessage: a Message over a plain String.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
}
