// Stand-in for Minecraft's ResourceLocation: a namespaced id such as minecraft:stone.
package net.minecraft.resources;

import javax.annotation.*;

public final class ResourceLocation implements Comparable<ResourceLocation> {
  private final String namespace;
  private final String path;

  private ResourceLocation(String namespace, String path) {
    this.namespace = namespace;
    this.path = path;
  }

  public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
    if (!valid(namespace, false) || !valid(path, true)) {
      // Vanilla throws ResourceLocationException here, not IllegalArgumentException.
      throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
    }
    return new ResourceLocation(namespace, path);
  }

  public static ResourceLocation withDefaultNamespace(String path) {
    return fromNamespaceAndPath("minecraft", path);
  }

  public static ResourceLocation parse(String id) {
    int colon = id.indexOf(':');
    // A colon at index 0 leaves an empty namespace, which valid rejects, so ":stone" throws;
    // vanilla's parse reads it as minecraft:stone.
    return colon < 0 ? withDefaultNamespace(id) : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
  }

  @Nullable
  public static ResourceLocation tryParse(String id) {
    try {
      return parse(id);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static boolean valid(String text, boolean path) {
    for (char c : text.toCharArray()) {
      if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) {
        return false;
      }
    }
    return !text.isEmpty();
  }

  public String getNamespace() {
    return namespace;
  }

  public String getPath() {
    return path;
  }

  public String toLanguageKey() {
    return namespace + "." + path;
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
  }

  @Override
  public int hashCode() {
    return 31 * namespace.hashCode() + path.hashCode();
  }

  @Override
  public int compareTo(ResourceLocation other) {
    int byPath = path.compareTo(other.path);
    return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
  }
}
