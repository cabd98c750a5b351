// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

import java.util.Objects;

public final class ArrayUtil {
  private ArrayUtil() { }

  @SafeVarargs
  public static <T> boolean contains(T value, T... array) {
    for (T t : array) if (Objects.equals(t, value)) return true;
    return false;
  }
}
