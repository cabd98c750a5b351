// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.toolbox;

/** A value that may be there or not (a property without a getter has none). */
public final class Maybe<T> {
  private final T value;
  private final boolean defined;

  public Maybe() { this.value = null; this.defined = false; }

  public Maybe(T value) { this.value = value; this.defined = true; }

  public boolean isDefined() { return defined; }

  public T value() {
    if (!defined) throw new IllegalStateException("Undefined value");
    return value;
  }
}
