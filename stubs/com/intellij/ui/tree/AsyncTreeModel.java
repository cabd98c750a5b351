// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host loads the children in the background; the stand-in asks the model for them at once.
package com.intellij.ui.tree;

import com.intellij.openapi.Disposable;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

/** A tree model shown through another one. */
public class AsyncTreeModel implements TreeModel {
  private final TreeModel myModel;

  public AsyncTreeModel(TreeModel model, boolean foreground, Disposable parent) {
    myModel = model;
  }

  /** Walks the tree with the visitor; the promise gets the path where it stopped, or none. */
  public Promise<TreePath> accept(TreeVisitor visitor, boolean allowLoading) {
    AsyncPromise<TreePath> promise = new AsyncPromise<>();
    Object root = myModel.getRoot();
    TreePath[] found = new TreePath[1];
    if (root != null) visit(new TreePath(root), visitor, found);
    promise.setResult(found[0]);
    return promise;
  }

  /** 0: go on with the siblings, 1: skip the siblings, 2: the walk ends. */
  private int visit(TreePath path, TreeVisitor visitor, TreePath[] found) {
    switch (visitor.visit(path)) {
      case INTERRUPT: found[0] = path; return 2;
      case SKIP_CHILDREN: return 0;
      case SKIP_SIBLINGS: return 1;
      default:
    }
    Object node = path.getLastPathComponent();
    for (int i = 0; i < myModel.getChildCount(node); i++) {
      int result = visit(path.pathByAddingChild(myModel.getChild(node, i)), visitor, found);
      if (result == 2) return 2;
      if (result == 1) break;
    }
    return 0;
  }

  @Override public Object getRoot() { return myModel.getRoot(); }
  @Override public Object getChild(Object parent, int index) { return myModel.getChild(parent, index); }
  @Override public int getChildCount(Object parent) { return myModel.getChildCount(parent); }
  @Override public boolean isLeaf(Object node) { return myModel.isLeaf(node); }
  @Override public void valueForPathChanged(TreePath path, Object newValue) { myModel.valueForPathChanged(path, newValue); }
  @Override public int getIndexOfChild(Object parent, Object child) { return myModel.getIndexOfChild(parent, child); }
  @Override public void addTreeModelListener(TreeModelListener listener) { myModel.addTreeModelListener(listener); }
  @Override public void removeTreeModelListener(TreeModelListener listener) { myModel.removeTreeModelListener(listener); }
}
