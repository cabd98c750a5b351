// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

/** A settings component without a name: whether the user changed it, and apply. */
public interface UnnamedConfigurable {
  boolean isModified();

  void apply() throws ConfigurationException;
}
