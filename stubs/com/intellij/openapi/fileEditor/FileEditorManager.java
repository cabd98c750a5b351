// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The files one client has open in editors in a project: each client (the current {@link ClientId}) has its own.
 * Opening one prints "[editor] opened path"; selecting another file tells the project's {@link FileEditorManagerListener}s.
 */
public class FileEditorManager {
  private static final Map<Project, Map<ClientId, FileEditorManager>> INSTANCES = new ConcurrentHashMap<>();
  private final Project project;
  private final List<VirtualFile> openFiles = new CopyOnWriteArrayList<>();
  private final Map<VirtualFile, FileEditor> editors = new ConcurrentHashMap<>();
  private volatile VirtualFile selectedFile;

  protected FileEditorManager(Project project) { this.project = project; }

  public static FileEditorManager getInstance(Project project) {
    return INSTANCES.computeIfAbsent(project, p -> new ConcurrentHashMap<>()).computeIfAbsent(ClientId.getCurrent(), id -> new com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl(project));
  }

  /** Opens the file in an editor and selects it; returns its editors. */
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    if (!openFiles.contains(file)) openFiles.add(file);
    FileEditor editor = editors.computeIfAbsent(file, f -> new FileEditor() {
      @Override
      public VirtualFile getFile() { return f; }
    });
    System.out.println("[editor] opened " + file.getPath());
    if (file.equals(selectedFile)) return new FileEditor[]{editor};
    selectedFile = file;
    project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(new FileEditorManagerEvent(file, editor));
    return new FileEditor[]{editor};
  }

  /** Opens the file of the place in an editor and selects it. */
  public List<FileEditor> openFileEditor(FileEditorNavigatable descriptor, boolean focusEditor) {
    openFile(descriptor.getFile(), focusEditor);
    return List.of(editors.get(descriptor.getFile()));
  }

  public VirtualFile[] getOpenFiles() { return openFiles.toArray(new VirtualFile[0]); }

  public FileEditor getSelectedEditor() { return selectedFile == null ? null : editors.get(selectedFile); }

  /** The text editor of the selected file, if its editor is a text one. */
  public com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return getSelectedEditor() instanceof TextEditor textEditor ? textEditor.getEditor() : null;
  }

  public FileEditor[] getAllEditors() { return editors.values().toArray(new FileEditor[0]); }
}
