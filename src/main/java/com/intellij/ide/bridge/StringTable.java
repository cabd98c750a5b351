package com.intellij.ide.bridge;

/** A field of the banner model, holding values of type T; fields are told apart by identity. */
public final class StringTable<T> {
  private final String name;

  public StringTable(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
