// Stand-in for FML's ModList: the mods found on the classpath (each root holding a META-INF/neoforge.mods.toml) and their files.
package net.neoforged.fml;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public final class ModList {
  private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
  private static ModList instance;
  private final Map<String, Path> mods = new LinkedHashMap<>();

  public static synchronized ModList get() {
    if (instance == null) {
      instance = new ModList();
      try {
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
          if (url.getProtocol().equals("jar")) {
            try {
              FileSystems.newFileSystem(url.toURI(), Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
              // Opened by an earlier scan.
            }
          }
          Path toml = Paths.get(url.toURI());
          Matcher matcher = MOD_ID.matcher(Files.readString(toml));
          while (matcher.find()) {
            instance.mods.put(matcher.group(1), toml.getParent().getParent());
          }
        }
      } catch (IOException | URISyntaxException e) {
        throw new IllegalStateException("Cannot scan the classpath for mods", e);
      }
    }
    return instance;
  }

  public boolean isLoaded(String modId) {
    return mods.containsKey(modId);
  }

  public Map<String, Path> mods() {
    return mods;
  }

  public List<Path> roots() {
    return mods.values().stream().distinct().toList();
  }

  /** The first mod file at this path, e.g. assets/spacegateway/models/block/x.json. */
  public Optional<Path> findResource(String path) {
    return roots().stream().map(root -> root.resolve(path)).filter(Files::exists).findFirst();
  }

  /** Every JSON file under &lt;folder&gt;/&lt;namespace&gt;/&lt;kind&gt; (or that one file), by namespace:path. */
  public Map<ResourceLocation, JsonObject> readJson(String folder, String kind) {
    Map<ResourceLocation, JsonObject> files = new LinkedHashMap<>();
    for (Path root : roots()) {
      try (Stream<Path> namespaces = Files.exists(root.resolve(folder)) ? Files.list(root.resolve(folder)) : Stream.empty()) {
        for (Path namespace : namespaces.toList()) {
          Path base = namespace.resolve(kind);
          List<Path> found = new ArrayList<>();
          if (Files.isDirectory(base)) {
            try (Stream<Path> walk = Files.walk(base)) {
              walk.filter(p -> p.toString().endsWith(".json")).forEach(found::add);
            }
          } else if (Files.exists(base)) {
            found.add(base);
          }
          for (Path file : found) {
            String path = Files.isDirectory(base) ? base.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "") : kind;
            files.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), path),
                JsonParser.parseString(Files.readString(file)).getAsJsonObject());
          }
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return files;
  }
}
