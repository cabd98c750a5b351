// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

/** A place in a file: the file, a line and a column, counted from zero. */
public class OpenFileDescriptor implements Navigatable {
  private final Project project;
  private final VirtualFile file;
  private final int line;
  private final int column;

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    this.project = project;
    this.file = file;
    this.line = line;
    this.column = column;
  }

  public VirtualFile getFile() {
    return file;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }
}
