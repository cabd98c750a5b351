// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.util.messages.Topic;

/** Told when a client's selected editor changes; the project's message bus carries it. */
public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

  default void selectionChanged(FileEditorManagerEvent event) {
  }
}
