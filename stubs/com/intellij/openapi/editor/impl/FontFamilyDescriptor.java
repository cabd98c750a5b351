// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl;

/** A font face named by its family and sub-family (such as "Bold"). */
public final class FontFamilyDescriptor {
  private final String family;
  private final String subfamily;

  private FontFamilyDescriptor(String family, String subfamily) {
    this.family = family;
    this.subfamily = subfamily;
  }

  public static FontFamilyDescriptor create(String family, String subfamily) {
    return new FontFamilyDescriptor(family, subfamily);
  }

  public String getFamily() {
    return family;
  }

  public String getSubfamily() {
    return subfamily;
  }
}
