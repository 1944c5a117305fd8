// Stand-in for NeoForge's ModConfigSpec: config values in sections, read from and written to a plain TOML file.
package net.neoforged.neoforge.common;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class ModConfigSpec {
  private final List<ConfigValue<?>> values;

  private ModConfigSpec(List<ConfigValue<?>> values) {
    this.values = values;
  }

  /** Reads the file (a missing, malformed or out-of-range value keeps its default); writes the defaults when it is missing. */
  public void load(Path file) {
    values.forEach(ConfigValue::reset);
    try {
      if (!Files.exists(file)) {
        Files.createDirectories(file.getParent());
        Files.writeString(file, defaults());
        return;
      }
      Map<String, String> read = new HashMap<>();
      String section = "";
      for (String raw : Files.readAllLines(file)) {
        // Values are raw text after '=': TOML quoting, arrays and inline tables are not parsed,
        // and a '#' anywhere, even in a string, starts a comment.
        String line = raw.replaceAll("#.*", "").trim();
        if (line.startsWith("[") && line.endsWith("]")) {
          section = line.substring(1, line.length() - 1).trim() + ".";
        } else if (line.contains("=")) {
          read.put(section + line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
        }
      }
      // The file is never rewritten here, whereas NeoForge corrects invalid or absent entries in
      // the file itself.
      for (ConfigValue<?> value : values) {
        String text = read.get(value.path);
        if (text != null) {
          value.accept(text);
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private String defaults() {
    StringBuilder out = new StringBuilder();
    String section = null;
    for (ConfigValue<?> value : values) {
      int dot = value.path.lastIndexOf('.');
      String valueSection = dot < 0 ? "" : value.path.substring(0, dot);
      if (!valueSection.equals(section) && !valueSection.isEmpty()) {
        out.append('[').append(valueSection).append("]\n");
      }
      section = valueSection;
      value.comment.forEach(line -> out.append("\t# ").append(line).append('\n'));
      out.append('\t').append(value.path.substring(dot + 1)).append(" = ").append(value.defaultValue).append("\n\n");
    }
    return out.toString();
  }

  public static class ConfigValue<T> implements Supplier<T> {
    final String path;
    final T defaultValue;
    final List<String> comment;
    private final Function<String, T> parser;
    private final Predicate<T> valid;
    T value;

    ConfigValue(String path, T defaultValue, List<String> comment, Function<String, T> parser, Predicate<T> valid) {
      this.path = path;
      this.defaultValue = defaultValue;
      this.comment = comment;
      this.parser = parser;
      this.valid = valid;
      this.value = defaultValue;
    }

    void reset() {
      value = defaultValue;
    }

    void accept(String text) {
      try {
        T parsed = parser.apply(text);
        if (valid.test(parsed)) {
          value = parsed;
        }
      } catch (RuntimeException ignored) {
        // A value of the wrong type keeps the default.
      }
    }

    /**
     * Returns the default even before any load, while NeoForge throws IllegalStateException when a
     * value is read before its config is loaded.
     */
    @Override
    public T get() {
      return value;
    }
  }

  public static class BooleanValue extends ConfigValue<Boolean> {
    BooleanValue(String path, boolean defaultValue, List<String> comment) {
      super(path, defaultValue, comment, text -> {
        if (!text.equals("true") && !text.equals("false")) {
          throw new IllegalArgumentException(text);
        }
        return Boolean.parseBoolean(text);
      }, v -> true);
    }
  }

  public static class DoubleValue extends ConfigValue<Double> {
    DoubleValue(String path, double defaultValue, double min, double max, List<String> comment) {
      super(path, defaultValue, comment, Double::parseDouble, v -> v >= min && v <= max);
    }
  }

  public static class IntValue extends ConfigValue<Integer> {
    IntValue(String path, int defaultValue, int min, int max, List<String> comment) {
      super(path, defaultValue, comment, Integer::parseInt, v -> v >= min && v <= max);
    }
  }

  public static class Builder {
    private final Deque<String> sections = new ArrayDeque<>();
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private List<String> comment = List.of();

    public Builder push(String section) {
      sections.addLast(section);
      return this;
    }

    public Builder pop() {
      sections.removeLast();
      return this;
    }

    public Builder comment(String... lines) {
      comment = List.of(lines);
      return this;
    }

    /**
     * The key is dropped here; NeoForge keeps it for the config screen.
     */
    public Builder translation(String key) {
      return this;
    }

    private String path(String name) {
      return sections.isEmpty() ? name : String.join(".", sections) + "." + name;
    }

    private <V extends ConfigValue<?>> V add(V value) {
      values.add(value);
      comment = List.of();
      return value;
    }

    public BooleanValue define(String name, boolean defaultValue) {
      return add(new BooleanValue(path(name), defaultValue, comment));
    }

    public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
      List<String> lines = new ArrayList<>(comment);
      lines.add("Range: " + min + " ~ " + max);
      comment = lines;
      return add(new DoubleValue(path(name), defaultValue, min, max, comment));
    }

    public IntValue defineInRange(String name, int defaultValue, int min, int max) {
      List<String> lines = new ArrayList<>(comment);
      lines.add("Range: " + min + " ~ " + max);
      comment = lines;
      return add(new IntValue(path(name), defaultValue, min, max, comment));
    }

    public ModConfigSpec build() {
      return new ModConfigSpec(values);
    }
  }
}
