// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import javax.swing.JComponent;

public interface Balloon {
  void showInCenterOf(JComponent component);

  void hide();

  enum Position { below, above, atLeft, atRight }
}
