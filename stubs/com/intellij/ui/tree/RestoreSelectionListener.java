// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host restores a lost selection to the nearest node; the stand-in keeps the tree's own selection.
package com.intellij.ui.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class RestoreSelectionListener implements TreeSelectionListener {
  @Override
  public void valueChanged(TreeSelectionEvent event) { }
}
