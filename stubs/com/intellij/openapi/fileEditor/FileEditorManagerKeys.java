// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.Key;

/** Data the file editor manager keeps with the editors it opens. */
public final class FileEditorManagerKeys {
  /** Whether the editor's provider may work while indexes are being built. */
  public static final Key<Boolean> DUMB_AWARE = Key.create("DUMB_AWARE");

  private FileEditorManagerKeys() {
  }
}
