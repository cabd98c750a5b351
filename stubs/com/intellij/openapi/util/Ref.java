// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

/** A holder of a value that may be null; a null Ref means "no answer". */
public final class Ref<T> {
  private T value;

  public Ref(T value) { this.value = value; }

  public static <T> Ref<T> create(T value) { return new Ref<>(value); }

  public static <T> T deref(Ref<T> ref) { return ref == null ? null : ref.get(); }

  public T get() { return value; }

  public void set(T value) { this.value = value; }
}
