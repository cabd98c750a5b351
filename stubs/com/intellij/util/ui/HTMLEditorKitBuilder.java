// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/** Builds an HTML editor kit with the given style sheet. */
public final class HTMLEditorKitBuilder {
  private StyleSheet styleSheet;

  public HTMLEditorKitBuilder withStyleSheet(StyleSheet sheet) {
    styleSheet = sheet;
    return this;
  }

  public HTMLEditorKit build() {
    HTMLEditorKit kit = new HTMLEditorKit();
    if (styleSheet != null) kit.setStyleSheet(styleSheet);
    return kit;
  }
}
