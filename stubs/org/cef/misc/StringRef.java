// Stand-in of the host IDE API (the embedded browser of the IDE cannot be had here): only the members the project calls.
package org.cef.misc;

/** A string handed back through a parameter. */
public class StringRef {
  private String value;

  public StringRef() {
  }

  public StringRef(String value) {
    this.value = value;
  }

  public String get() {
    return value;
  }

  public void set(String value) {
    this.value = value;
  }
}
