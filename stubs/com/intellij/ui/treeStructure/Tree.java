// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;
import java.awt.Color;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** The host's tree component: it shows a text while it is empty, and can show that it is busy. */
public class Tree extends JTree {
  private final StatusText emptyText = new StatusText();
  private boolean paintBusy;

  public Tree(TreeModel model) {
    super(model);
  }

  public StatusText getEmptyText() { return emptyText; }

  public void setPaintBusy(boolean paintBusy) {
    this.paintBusy = paintBusy;
    repaint();
  }

  public boolean isPaintBusy() { return paintBusy; }

  /** Whether the busy icon is shown where the tree is busy. */
  protected boolean shouldShowBusyIconIfNeeded() { return false; }

  /** The background of a row; null: the tree's own. */
  public Color getPathBackground(TreePath path, int row) { return null; }
}
