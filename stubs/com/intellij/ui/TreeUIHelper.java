// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host's speed search is not rebuilt: the tree is left as it is.
package com.intellij.ui;

import javax.swing.JTree;

public class TreeUIHelper {
  private static final TreeUIHelper INSTANCE = new TreeUIHelper();

  public static TreeUIHelper getInstance() { return INSTANCE; }

  public void installTreeSpeedSearch(JTree tree) { }
}
