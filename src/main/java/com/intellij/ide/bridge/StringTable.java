package com.intellij.ide.bridge;

/** A field of the banner model, holding values of type T; fields are told apart by identity. */
public final class StringTable<T> {
  /** The error and the info banner requests of a settings panel. */
  public static final StringTable<ActionRequest> ERROR = new StringTable<>("error");
  public static final StringTable<ActionRequest> INFO = new StringTable<>("info");

  private static String[] flags;
  private final String name;

  public StringTable(String name) {
    this.name = name;
  }

  /** The flow flags that the trial checker reads. */
  static String[] getAll() {
    return flags;
  }

  @Override
  public String toString() {
    return name;
  }
}
