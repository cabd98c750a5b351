// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import javax.swing.JComponent;

/** The settings dialog's panel of pages. */
public final class ConfigurableCardPanel {
  private ConfigurableCardPanel() { }

  /** The page's component; null for a page that has none. */
  public static JComponent createConfigurableComponent(Configurable configurable) {
    return configurable.createComponent();
  }
}
