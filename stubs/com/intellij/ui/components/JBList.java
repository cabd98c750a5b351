// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class JBList<E> extends JList<E> {
  public JBList() { }

  @SafeVarargs
  public static <T> DefaultListModel<T> createDefaultListModel(T... items) {
    DefaultListModel<T> model = new DefaultListModel<>();
    for (T item : items) model.addElement(item);
    return model;
  }
}
