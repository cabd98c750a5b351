// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

/** A link that shows the item chosen in its drop-down. */
public class DropDownLink<T> extends ActionLink {
  private T selectedItem;

  public DropDownLink(T item) {
    setSelectedItem(item);
  }

  public T getSelectedItem() { return selectedItem; }

  public void setSelectedItem(T item) {
    selectedItem = item;
    setText(String.valueOf(item));
  }
}
