// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;

/** The file editor manager of the host, with the splitters that hold its editor windows. */
public class FileEditorManagerImpl extends FileEditorManagerEx {
  private final EditorsSplitters splitters = new EditorsSplitters();

  public FileEditorManagerImpl(Project project) { super(project); }

  public EditorsSplitters getSplitters() { return splitters; }
}
