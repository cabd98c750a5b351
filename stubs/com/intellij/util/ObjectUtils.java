// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

import java.util.function.Function;

public final class ObjectUtils {
  private ObjectUtils() { }

  public static <T> T notNull(T value, T defaultValue) { return value == null ? defaultValue : value; }

  public static <T, R> R doIfNotNull(T value, Function<? super T, ? extends R> function) { return value == null ? null : function.apply(value); }
}
