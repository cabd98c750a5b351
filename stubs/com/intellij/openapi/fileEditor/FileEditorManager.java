// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The files open in editors; opening one prints "[editor] opened path". */
public class FileEditorManager {
  private static final Map<Project, FileEditorManager> INSTANCES = new ConcurrentHashMap<>();
  private final List<VirtualFile> openFiles = new CopyOnWriteArrayList<>();

  public static FileEditorManager getInstance(Project project) { return INSTANCES.computeIfAbsent(project, p -> new FileEditorManager()); }

  public void openFile(VirtualFile file, boolean focusEditor) {
    if (!openFiles.contains(file)) openFiles.add(file);
    System.out.println("[editor] opened " + file.getPath());
  }

  public VirtualFile[] getOpenFiles() { return openFiles.toArray(new VirtualFile[0]); }
}
