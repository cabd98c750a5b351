// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

/** A document an undoable action changes. */
public interface DocumentReference {
  Document getDocument();
}
