// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** A pane of the project view: a tree of the project, shown in a tab of the project tool window. */
public abstract class AbstractProjectViewPane implements Disposable {
  protected final Project myProject;
  protected JTree myTree;

  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public abstract String getId();

  public abstract int getWeight();

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  protected abstract SelectInTarget createSelectInTarget();

  public JTree getTree() { return myTree; }

  public boolean supportsManualOrder() { return true; }
  public boolean supportsAbbreviatePackageNames() { return true; }
  public boolean supportsCompactDirectories() { return true; }
  public boolean supportsFlattenModules() { return true; }
  public boolean supportsHideEmptyMiddlePackages() { return true; }
  public boolean supportsShowExcludedFiles() { return true; }
  public boolean supportsShowLibraryContents() { return true; }
  public boolean supportsShowModules() { return true; }
  public boolean supportsFoldersAlwaysOnTop() { return true; }
  public boolean supportsSortByType() { return true; }
  public boolean supportsSortByTime() { return true; }

  /** The host turns drag and drop on for the tree here; a pane without it does nothing. */
  protected void enableDnD() { }

  /** The data the pane offers to the actions. */
  public void uiDataSnapshot(DataSink sink) {
    sink.set(CommonDataKeys.PROJECT, myProject);
  }

  /** The user objects of the selected nodes. */
  public Object[] getSelectedUserObjects() {
    List<Object> objects = new ArrayList<>();
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths != null) {
      for (TreePath path : paths) {
        Object component = path.getLastPathComponent();
        objects.add(component instanceof DefaultMutableTreeNode node ? node.getUserObject() : component);
      }
    }
    return objects.toArray();
  }

  /** The selected nodes of the given class. */
  public <T> List<T> getSelectedNodes(Class<T> nodeClass) {
    List<T> nodes = new ArrayList<>();
    for (Object object : getSelectedUserObjects()) {
      if (nodeClass.isInstance(object)) nodes.add(nodeClass.cast(object));
    }
    return nodes;
  }

  @Override
  public void dispose() {
    myTree = null;
  }

  /** A pane that selects a node once the tree has loaded it. */
  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
