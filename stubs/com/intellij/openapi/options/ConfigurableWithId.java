// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

/** A settings page known by an id. */
public interface ConfigurableWithId extends Configurable {
  String getId();
}
