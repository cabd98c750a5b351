// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public interface Editor {
  Document getDocument();

  Project getProject();

  /** Whether the editor was closed; an editor of this stand-in stays open unless it says otherwise. */
  default boolean isDisposed() { return false; }

  /** The editor's caret; an editor of this stand-in has none unless it says otherwise. */
  default CaretModel getCaretModel() {
    throw new UnsupportedOperationException("This editor has no caret");
  }

  /** The component that shows the editor's text; an editor of this stand-in is shown by none unless it says otherwise. */
  default javax.swing.JComponent getContentComponent() {
    throw new UnsupportedOperationException("This editor is not shown");
  }

  /** The editor's data under [key]; an editor of this stand-in keeps none unless it says otherwise. */
  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) { return null; }

  /** The stand-in folds no text, so a shown position is the position in the text. */
  default LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column, position.leansRight);
  }
}
