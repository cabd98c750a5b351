// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions.searcheverywhere;

/** The host's "Symbols" tab of Search Everywhere; the project names its factory only. */
public class SymbolSearchEverywhereContributor {
  public static class Factory {
  }
}
