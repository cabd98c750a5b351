// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** A tree with a search field that shows only the nodes matching it (the client makes none here). */
public final class FilteringTree {
  private FilteringTree() {}

  /** The filtered model of such a tree: a node of its own for each shown node of the full tree. */
  public abstract static class SearchTreeModel extends DefaultTreeModel {
    protected SearchTreeModel(TreeNode root) {
      super(root);
    }

    /** The shown node of [userObject], or null where the filter hides it. */
    public abstract DefaultMutableTreeNode getNode(Object userObject);

    /** Matches the full tree against the search text again. */
    public abstract void refilter();
  }
}
