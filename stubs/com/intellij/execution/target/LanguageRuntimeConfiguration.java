// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

/** The settings of a language runtime (an interpreter, a JDK) on a target, of the runtime type with the id. */
public abstract class LanguageRuntimeConfiguration {
  private final String typeId;

  protected LanguageRuntimeConfiguration(String typeId) { this.typeId = typeId; }

  public String getTypeId() { return typeId; }
}
