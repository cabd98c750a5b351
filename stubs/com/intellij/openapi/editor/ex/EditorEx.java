// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;

/** An editor with its caret. */
public interface EditorEx extends Editor {
  CaretModel getCaretModel();

  /** The scroll pane the editor is shown in; none here, where editors are not shown. */
  default javax.swing.JScrollPane getScrollPane() { return null; }
}
