// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A place in a file: the file, a line and a column, counted from zero (-1 where the file is opened as it stands). */
public class OpenFileDescriptor implements FileEditorNavigatable {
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

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this(project, file, -1, -1);
  }

  @Override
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
