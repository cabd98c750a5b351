// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.newEditor;

/** A settings page that shows a marker (a short note) beside its name. */
public interface ConfigurableMarkerProvider {
  String getMarkerText();

  void setMarkerText(String text);
}
