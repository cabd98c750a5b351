// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/** The host's tree component. */
public class Tree extends JTree {
  public Tree(TreeModel model) {
    super(model);
  }
}
