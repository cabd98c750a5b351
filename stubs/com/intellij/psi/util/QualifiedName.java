// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dotted name such as "django.apps.AppConfig", held as its components. */
public final class QualifiedName {
  private final List<String> components;

  private QualifiedName(List<String> components) { this.components = List.copyOf(components); }

  /**
   * This stub keeps empty components ("a..b" gives "a", "", "b"), unlike the IDE's version, which
   * splits with StringUtil.split and so drops empty strings.
   */
  public static QualifiedName fromDottedString(String refName) { return new QualifiedName(Arrays.asList(refName.split("\\.", -1))); }

  public static QualifiedName fromComponents(List<String> components) { return new QualifiedName(components); }

  public List<String> getComponents() { return components; }

  public int getComponentCount() { return components.size(); }

  public String getLastComponent() { return components.isEmpty() ? null : components.get(components.size() - 1); }

  public QualifiedName removeLastComponent() { return new QualifiedName(components.subList(0, Math.max(0, components.size() - 1))); }

  public QualifiedName append(String name) {
    List<String> result = new ArrayList<>(components);
    result.add(name);
    return new QualifiedName(result);
  }

  public boolean endsWith(String suffix) { return suffix.equals(getLastComponent()); }

  @Override
  public boolean equals(Object o) { return o instanceof QualifiedName && ((QualifiedName)o).components.equals(components); }

  @Override
  public int hashCode() { return components.hashCode(); }

  @Override
  public String toString() { return String.join(".", components); }
}
