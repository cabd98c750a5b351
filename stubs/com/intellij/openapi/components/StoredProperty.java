// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.components;

/** A property of a BaseState: its name (null until first read or written) and whether it holds its default. */
public interface StoredProperty<T> {
  String getName();

  boolean isEqualToDefault();
}
