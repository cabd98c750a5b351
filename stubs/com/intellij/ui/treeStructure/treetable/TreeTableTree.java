// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.treeStructure.Tree;
import javax.swing.tree.TreeModel;

/** The tree that a tree table shows in its first column. */
public class TreeTableTree extends Tree {
  private final TreeTable treeTable;

  public TreeTableTree(TreeModel model, TreeTable treeTable) {
    super(model);
    this.treeTable = treeTable;
  }

  public TreeTable getTreeTable() { return treeTable; }
}
