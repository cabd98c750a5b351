// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import javax.swing.JComponent;

/** The gutter beside an editor's text (line numbers, icons). */
public abstract class EditorGutterComponentEx extends JComponent {
  public abstract Editor getEditor();
}
