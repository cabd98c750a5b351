// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import java.util.EventObject;

/** A move of the caret in an editor. */
public class CaretEvent extends EventObject {
  public CaretEvent(Editor editor) {
    super(editor);
  }

  public Editor getEditor() {
    return (Editor)getSource();
  }
}
