// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** Handles one value; false stops whoever hands the values on. */
@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
