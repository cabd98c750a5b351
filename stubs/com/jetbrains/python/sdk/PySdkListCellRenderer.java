// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.sdk;

import com.intellij.openapi.projectRoots.Sdk;
import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an interpreter by its name; the null item shows nullText. */
public class PySdkListCellRenderer extends DefaultListCellRenderer {
  private final String prefix;
  private final String nullText;
  private final Sdk nullSdk;

  public PySdkListCellRenderer(String prefix) { this(prefix, "<No interpreter>", null); }

  public PySdkListCellRenderer(String prefix, String nullText, Sdk nullSdk) {
    this.prefix = prefix;
    this.nullText = nullText;
    this.nullSdk = nullSdk;
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    String text = value instanceof Sdk sdk ? sdk.getName() : nullText;
    return super.getListCellRendererComponent(list, prefix == null ? text : prefix + text, index, isSelected, cellHasFocus);
  }
}
