// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** Maps a value to another. */
@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
