// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.packaging;

import java.util.List;

/** A requirement on an installed distribution: its name and, optionally, one version comparison such as ">=1.7". */
public final class PyRequirement {
  private final String name;
  private final String relation;
  private final String version;

  PyRequirement(String name, String relation, String version) {
    this.name = name;
    this.relation = relation;
    this.version = version;
  }

  public String getName() { return name; }

  /** The installed package that meets the requirement, or null. */
  public PyPackage match(List<PyPackage> packages) {
    for (PyPackage p : packages) {
      if (!p.getName().equalsIgnoreCase(name)) continue;
      if (relation == null) return p;
      int c = compareVersions(p.getVersion(), version);
      boolean ok = switch (relation) {
        case ">=" -> c >= 0;
        case ">" -> c > 0;
        case "<=" -> c <= 0;
        case "<" -> c < 0;
        case "!=" -> c != 0;
        default -> c == 0;
      };
      if (ok) return p;
    }
    return null;
  }

  /** Compares dotted versions part by part, numerically where both parts are numbers ("4.2.1" > "4.10" is false). */
  static int compareVersions(String a, String b) {
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      String p = i < x.length ? x[i] : "0";
      String q = i < y.length ? y[i] : "0";
      int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
      if (c != 0) return c;
    }
    return 0;
  }

  @Override
  public String toString() { return relation == null ? name : name + relation + version; }
}
