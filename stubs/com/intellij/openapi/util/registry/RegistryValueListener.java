// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.registry;

/** Told when a registry value changes. */
public interface RegistryValueListener {
  void afterValueChanged(RegistryValue value);
}
