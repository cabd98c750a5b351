// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

/** The named values of a stack frame, in order. */
public class XValueChildrenList {
  private final List<String> names = new ArrayList<>();
  private final List<Object> values = new ArrayList<>();

  public void add(String name, Object value) {
    names.add(name);
    values.add(value);
  }

  public int size() { return names.size(); }

  public String getName(int i) { return names.get(i); }

  public Object getValue(int i) { return values.get(i); }
}
