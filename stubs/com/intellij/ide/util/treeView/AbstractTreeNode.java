// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vfs.VirtualFile;

/** A node of a tree view: its project and value, and how it shows. */
public abstract class AbstractTreeNode<T> {
  private final Project myProject;
  private final T myValue;

  protected AbstractTreeNode(Project project, T value) {
    myProject = project;
    myValue = value;
  }

  public Project getProject() { return myProject; }

  public T getValue() { return myValue; }

  protected abstract void update(PresentationData presentation);

  public String getName() { return String.valueOf(myValue); }

  public String getTestPresentation() { return getName(); }

  public VirtualFile getVirtualFile() { return null; }

  public FileStatus getFileStatus() { return FileStatus.NOT_CHANGED; }

  public boolean canNavigate() { return false; }

  public boolean canNavigateToSource() { return false; }

  public boolean hasProblemFileBeneath() { return false; }

  public boolean expandOnDoubleClick() { return true; }
}
