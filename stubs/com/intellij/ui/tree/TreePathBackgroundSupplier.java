// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.tree;

import java.awt.Color;
import javax.swing.tree.TreePath;

/** A tree that paints some rows on a background of their own. */
public interface TreePathBackgroundSupplier {
  Color getPathBackground(TreePath path, int row);
}
