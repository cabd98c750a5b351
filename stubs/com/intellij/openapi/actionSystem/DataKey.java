// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
  private final String name;

  private DataKey(String name) {
    this.name = name;
  }

  public static <T> DataKey<T> create(String name) {
    return new DataKey<>(name);
  }

  public String getName() {
    return name;
  }

  /** Whether the data id asks for this key's data. */
  public boolean is(String dataId) {
    return name.equals(dataId);
  }

  @SuppressWarnings("unchecked")
  public T getData(DataContext context) {
    return (T)context.getData(name);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DataKey && ((DataKey<?>)o).name.equals(name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
