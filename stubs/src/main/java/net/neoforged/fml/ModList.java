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
  private final Set<String> mods = new HashSet<>();
  private final List<Path> roots = new ArrayList<>();

  /**
   * Builds the list by scanning the context class loader for mods.toml files on first call, while
   * FML's ModList.get() returns the list FML built while loading.
   */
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
          instance.roots.add(toml.getParent().getParent());
          // Only the [[mods]] tables name mods; [[dependencies.*]] ones name what a mod needs.
          String table = "";
          for (String line : Files.readAllLines(toml)) {
            table = line.strip().startsWith("[") ? line.strip() : table;
            Matcher matcher = MOD_ID.matcher(line.strip());
            // A modId is taken by regex from lines inside a [[mods]] table, not by parsing the
            // TOML as FML does, so quoting or layout that the regex misses drops the mod.
            if (table.equals("[[mods]]") && matcher.lookingAt()) {
              instance.mods.add(matcher.group(1));
            }
          }
        }
      } catch (IOException | URISyntaxException e) {
        throw new IllegalStateException("Cannot scan the classpath for mods", e);
      }
    }
    return instance;
  }

  public boolean isLoaded(String modId) {
    return mods.contains(modId);
  }

  public List<Path> roots() {
    return roots;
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
