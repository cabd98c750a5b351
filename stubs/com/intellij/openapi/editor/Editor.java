// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public interface Editor {
  Document getDocument();

  Project getProject();

  /** The editor's caret; an editor of this stand-in has none unless it says otherwise. */
  default CaretModel getCaretModel() {
    throw new UnsupportedOperationException("This editor has no caret");
  }
}
