// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** The model of a tree table: the tree's nodes, and the columns that show them. */
public class ListTreeTableModelOnColumns extends DefaultTreeModel {
  private final ColumnInfo[] columns;

  public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo[] columns) {
    super(root);
    this.columns = columns.clone();
  }

  public ColumnInfo[] getColumnInfos() { return columns.clone(); }
}
