// Stand-in for FML's ModConfig: a registered config, its type and file name.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.*;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
  public enum Type {
    COMMON, CLIENT, SERVER
  }
}
