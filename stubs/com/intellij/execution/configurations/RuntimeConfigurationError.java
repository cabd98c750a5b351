// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

/** A setting is wrong in a way that stops the run or the apply. */
public class RuntimeConfigurationError extends ConfigurationException {
  public RuntimeConfigurationError(String message) { super(message); }
}
