// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.lookup;

/** A completion entry of a plain text. */
public final class LookupElementBuilder extends LookupElement {
  private final String lookupString;

  private LookupElementBuilder(String lookupString) { this.lookupString = lookupString; }

  public static LookupElementBuilder create(String lookupString) { return new LookupElementBuilder(lookupString); }

  @Override
  public String getLookupString() { return lookupString; }
}
