// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.indexing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ID<K, V> {
  private static final Map<String, ID<?, ?>> IDS = new ConcurrentHashMap<>();
  private final String name;

  protected ID(String name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public static <K, V> ID<K, V> create(String name) { return (ID<K, V>)IDS.computeIfAbsent(name, ID::new); }

  public String getName() { return name; }

  @Override
  public String toString() { return name; }
}
