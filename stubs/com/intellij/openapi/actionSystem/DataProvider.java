// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

/** A component that gives data to the actions performed in it. */
public interface DataProvider {
  Object getData(String dataId);
}
