// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
  default int getHashCode(T value) { return value == null ? 0 : value.hashCode(); }

  default boolean isEqual(T first, T second) { return java.util.Objects.equals(first, second); }
}
