// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

/** A test of a value. */
@FunctionalInterface
public interface Condition<T> {
  boolean value(T t);
}
