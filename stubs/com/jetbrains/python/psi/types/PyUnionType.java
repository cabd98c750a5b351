// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** One of several types; its members are never unions themselves. */
public final class PyUnionType implements PyType {
  private final List<PyType> members;

  private PyUnionType(Set<PyType> members) { this.members = new ArrayList<>(members); }

  /** The union of the two; a type alone when the other is null or the same. */
  public static PyType union(PyType type1, PyType type2) {
    Set<PyType> members = new LinkedHashSet<>();
    for (PyType type : new PyType[]{type1, type2}) {
      if (type instanceof PyUnionType) members.addAll(((PyUnionType)type).members);
      else if (type != null) members.add(type);
    }
    return members.isEmpty() ? null : members.size() == 1 ? members.iterator().next() : new PyUnionType(members);
  }

  public List<PyType> getMembers() { return members; }

  @Override
  public String getName() { return members.stream().map(PyType::getName).collect(Collectors.joining(" | ")); }

  @Override
  public boolean equals(Object o) { return o instanceof PyUnionType && ((PyUnionType)o).members.equals(members); }

  @Override
  public int hashCode() { return members.hashCode(); }

  @Override
  public String toString() { return getName(); }
}
