// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.ex;

/** A settings page's place among its siblings: heavier ones come first. */
public interface Weighted {
  int getWeight();
}
