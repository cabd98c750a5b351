// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.lookup;

/** One entry of the completion list. */
public abstract class LookupElement {
  public abstract String getLookupString();

  @Override
  public String toString() { return getLookupString(); }
}
