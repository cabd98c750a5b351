// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

/** Takes the data a component offers to the actions under its key. */
public interface DataSink {
  <T> void set(DataKey<T> key, T data);
}
