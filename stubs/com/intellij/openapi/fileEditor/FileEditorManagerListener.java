// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

/** Told when a client's selected editor changes; the project's message bus carries it. */
public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

  default void selectionChanged(FileEditorManagerEvent event) {
  }

  default void fileOpenedSync(FileEditorManager source, VirtualFile file, java.util.List<com.intellij.openapi.fileEditor.ex.FileEditorWithProvider> editorsWithProviders) {
  }

  default void fileOpened(FileEditorManager source, VirtualFile file) {
  }

  default void fileClosed(FileEditorManager source, VirtualFile file) {
  }

  /** Told before a file's editors open or close. */
  interface Before {
    Topic<Before> FILE_EDITOR_MANAGER = new Topic<>("file editor before events", Before.class);

    default void beforeFileOpened(FileEditorManager source, VirtualFile file) {
    }

    default void beforeFileClosed(FileEditorManager source, VirtualFile file) {
    }
  }
}
