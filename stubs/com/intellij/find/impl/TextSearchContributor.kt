// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.find.impl

/** The host's "Text" tab of Search Everywhere; the project names its factory only. */
class TextSearchContributor {
  companion object {
    class Factory
  }
}
