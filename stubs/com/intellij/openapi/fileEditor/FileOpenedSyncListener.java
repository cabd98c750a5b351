// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;
import java.util.List;

/** Told, while a file is being opened, of the editors made for it. */
public interface FileOpenedSyncListener {
  Topic<FileOpenedSyncListener> TOPIC = new Topic<>(FileOpenedSyncListener.class);

  default void fileOpenedSync(FileEditorManager source, VirtualFile file, List<FileEditorWithProvider> editorsWithProviders) { }
}
