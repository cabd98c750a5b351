// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.extensions.impl;

import com.intellij.openapi.components.ComponentManager;

/** The host's record of one registered extension, before its instance is made. */
public class ExtensionComponentAdapter {
  private final String implementationClassName;

  public ExtensionComponentAdapter(String implementationClassName) {
    this.implementationClassName = implementationClassName;
  }

  /** Makes the extension's instance from its class's no-argument constructor. */
  @SuppressWarnings("unchecked")
  public <T> T createInstance(ComponentManager componentManager) {
    try {
      return (T)Class.forName(implementationClassName).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create " + implementationClassName, e);
    }
  }
}
