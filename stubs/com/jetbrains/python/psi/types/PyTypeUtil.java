// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.intellij.openapi.util.Ref;
import java.util.stream.Collector;
import one.util.streamex.StreamEx;

public final class PyTypeUtil {
  private PyTypeUtil() { }

  /** The members of a union, the type alone otherwise, nothing for null. */
  public static StreamEx<PyType> toStream(PyType type) {
    if (type instanceof PyUnionType) return StreamEx.of(((PyUnionType)type).getMembers());
    return type == null ? StreamEx.empty() : StreamEx.of(type);
  }

  public static <T> Ref<T> notNullToRef(T value) { return value == null ? null : Ref.create(value); }

  /** Collects types into their union (null for none). */
  public static Collector<PyType, ?, PyType> toUnion() {
    return Collector.<PyType, Ref<PyType>, PyType>of(() -> Ref.create(null), (ref, type) -> ref.set(PyUnionType.union(ref.get(), type)),
                                                     (a, b) -> Ref.create(PyUnionType.union(a.get(), b.get())), Ref::get);
  }
}
