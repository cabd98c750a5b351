// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui.tree;

import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.TreeVisitor;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public final class TreeUtil {
  private TreeUtil() { }

  /** The host adds its tree key actions (expand, collapse, page moves); the stand-in keeps the Swing tree's own. */
  public static void installActions(JTree tree) { }

  /** Finds the path the visitor stops at and expands its parents. */
  public static Promise<TreePath> promiseMakeVisible(JTree tree, TreeVisitor visitor) {
    if (!(tree.getModel() instanceof AsyncTreeModel model)) return Promises.rejectedPromise("not an async tree model");
    return model.accept(visitor, true).onSuccess(path -> {
      if (path != null) tree.makeVisible(path);
    });
  }

  public static void selectPath(JTree tree, TreePath path) {
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }
}
