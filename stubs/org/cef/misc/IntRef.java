// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.misc;

/** An int handed back through a parameter. */
public class IntRef {
  private int value;

  public IntRef() {
  }

  public IntRef(int value) {
    this.value = value;
  }

  public int get() {
    return value;
  }

  public void set(int value) {
    this.value = value;
  }
}
