// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox(ComboBoxModel<E> model) { super(model); }

  /** A combo box of that model and preferred width. */
  public ComboBox(ComboBoxModel<E> model, int width) {
    super(model);
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
  }
}
