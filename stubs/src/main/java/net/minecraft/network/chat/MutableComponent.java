// Stand-in for Minecraft's MutableComponent: a component with appended siblings; %s and %n$s take the arguments.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import javax.annotation.*;
import net.minecraft.locale.*;

public class MutableComponent implements Component {
  private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
  @Nullable
  private final String text;
  @Nullable
  private final String key;
  @Nullable
  private final String fallback;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();

  MutableComponent(@Nullable String text, @Nullable String key, @Nullable String fallback, Object[] args) {
    this.text = text;
    this.key = key;
    this.fallback = fallback;
    this.args = args;
  }

  public MutableComponent append(Component sibling) {
    siblings.add(sibling);
    return this;
  }

  @Override
  public String getString() {
    StringBuilder out = new StringBuilder(text != null ? text : format(Language.getInstance().getOrDefault(key, fallback == null ? key : fallback)));
    siblings.forEach(sibling -> out.append(sibling.getString()));
    return out.toString();
  }

  private String format(String pattern) {
    Matcher matcher = FORMAT.matcher(pattern);
    StringBuilder out = new StringBuilder();
    int next = 0;
    while (matcher.find()) {
      String value = "%";
      if (matcher.group(2).equals("s")) {
        int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
        // An index past the arguments becomes an empty string here; vanilla rejects such a pattern
        // and shows the text unformatted.
        Object arg = index < args.length ? args[index] : "";
        value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
      }
      matcher.appendReplacement(out, Matcher.quoteReplacement(value));
    }
    matcher.appendTail(out);
    return out.toString();
  }

  @Override
  public String toString() {
    return getString();
  }
}
