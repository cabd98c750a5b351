// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;

/** A list of check boxes, one per item. */
public class CheckBoxList<T> extends JList<JCheckBox> {
  private final List<T> items = new ArrayList<>();
  private String emptyText = "";
  private boolean paintBusy;

  public CheckBoxList() {
    super(new DefaultListModel<>());
  }

  public void setItems(List<T> items, Function<? super T, String> converter) {
    DefaultListModel<JCheckBox> model = new DefaultListModel<>();
    this.items.clear();
    for (T item : items) {
      this.items.add(item);
      model.addElement(new JCheckBox(converter.apply(item)));
    }
    setModel(model);
  }

  public void setItemSelected(T item, boolean selected) {
    int index = items.indexOf(item);
    if (index >= 0) getModel().getElementAt(index).setSelected(selected);
  }

  public boolean isItemSelected(int index) { return getModel().getElementAt(index).isSelected(); }

  public T getItemAt(int index) { return items.get(index); }

  public int getItemsCount() { return items.size(); }

  public void setEmptyText(String text) { emptyText = text; }

  public String getEmptyText() { return emptyText; }

  public void setPaintBusy(boolean busy) { paintBusy = busy; }
}
