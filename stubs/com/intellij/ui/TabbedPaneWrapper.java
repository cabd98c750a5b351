// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/** Tabs over a Swing tabbed pane, living as long as their parent disposable. */
public class TabbedPaneWrapper {
  private final JTabbedPane pane = new JTabbedPane();

  public TabbedPaneWrapper(Disposable parentDisposable) {
  }

  public void insertTab(String title, Icon icon, JComponent component, String tip, int index) {
    pane.insertTab(title, icon, component, tip, index);
  }

  public void removeTabAt(int index) {
    pane.removeTabAt(index);
  }

  public int getTabCount() {
    return pane.getTabCount();
  }

  public int getSelectedIndex() {
    return pane.getSelectedIndex();
  }

  public void setSelectedIndex(int index) {
    pane.setSelectedIndex(index);
  }

  public void addChangeListener(ChangeListener listener) {
    pane.addChangeListener(listener);
  }

  public JComponent getComponent() {
    return pane;
  }
}
