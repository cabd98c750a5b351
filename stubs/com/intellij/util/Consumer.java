// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** Takes a value. */
@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
