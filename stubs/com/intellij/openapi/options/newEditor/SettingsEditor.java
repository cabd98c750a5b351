// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import javax.swing.JPanel;

/** The settings dialog's editor: the page it shows. */
public class SettingsEditor extends JPanel {
  private Configurable selected;

  public void select(Configurable configurable) {
    selected = configurable;
  }
}
