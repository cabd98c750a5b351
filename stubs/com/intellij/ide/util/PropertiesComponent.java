// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The IDE's stored name-value settings; this stand-in keeps them for the run. */
public class PropertiesComponent {
  private static final PropertiesComponent INSTANCE = new PropertiesComponent();
  private final Map<String, String> values = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() { return INSTANCE; }

  public String getValue(String name) { return values.get(name); }

  public void setValue(String name, String value) {
    if (value == null) values.remove(name);
    else values.put(name, value);
  }
}
