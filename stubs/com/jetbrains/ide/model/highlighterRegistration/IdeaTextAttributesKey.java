// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.highlighterRegistration;

import java.util.Objects;

/** A key of the IDE's own, with the key it falls back to. */
public final class IdeaTextAttributesKey extends TextAttributesKeyModel {
  private final TextAttributesKeyModel fallback;

  public IdeaTextAttributesKey(String externalName, TextAttributesKeyModel fallback) {
    super(externalName);
    this.fallback = fallback;
  }

  public TextAttributesKeyModel getFallback() { return fallback; }

  @Override
  public boolean equals(Object o) {
    return super.equals(o) && Objects.equals(((IdeaTextAttributesKey)o).fallback, fallback);
  }

  @Override
  public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(fallback); }
}
