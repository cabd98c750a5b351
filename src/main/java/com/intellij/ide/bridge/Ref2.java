package com.intellij.ide.bridge;

/** The value last published under a field of the banner model. */
public final class Ref2<T> {
  private final T value;

  public Ref2(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}
