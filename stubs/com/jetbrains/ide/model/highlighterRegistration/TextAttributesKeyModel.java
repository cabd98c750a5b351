// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.highlighterRegistration;

/** A text attributes key as the protocol sends it: its external name. */
public class TextAttributesKeyModel {
  private final String externalName;

  public TextAttributesKeyModel(String externalName) { this.externalName = externalName; }

  public String getExternalName() { return externalName; }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((TextAttributesKeyModel)o).externalName.equals(externalName);
  }

  @Override
  public int hashCode() { return externalName.hashCode(); }
}
