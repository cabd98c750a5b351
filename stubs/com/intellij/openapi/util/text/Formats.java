// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.text;

import java.time.Duration;

public final class Formats {
  private Formats() { }

  /** Formats a duration as e.g. "1 m 5 s 20 ms", leaving out zero parts. */
  public static String formatDuration(long millis) {
    long[] sizes = {3_600_000, 60_000, 1000, 1};
    String[] units = {"h", "m", "s", "ms"};
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < sizes.length; i++) {
      long count = millis / sizes[i];
      millis %= sizes[i];
      if (count > 0) sb.append(sb.length() > 0 ? " " : "").append(count).append(' ').append(units[i]);
    }
    return sb.length() == 0 ? "0 ms" : sb.toString();
  }

  public static String formatDuration(Duration duration) {
    return formatDuration(duration.toMillis());
  }
}
