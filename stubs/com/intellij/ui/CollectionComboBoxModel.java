// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.util.List;
import javax.swing.DefaultComboBoxModel;

/** A combo box model over a list of items, one of them selected. */
public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  public CollectionComboBoxModel(List<T> items, T selection) {
    for (T item : items) addElement(item);
    setSelectedItem(selection);
  }
}
