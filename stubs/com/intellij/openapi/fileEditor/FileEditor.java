// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

/** One editor of a file, as the editor tabs show it; other code may keep its data with it. */
public interface FileEditor extends com.intellij.openapi.util.UserDataHolder {
  /** The file the editor shows, if it shows one. */
  default com.intellij.openapi.vfs.VirtualFile getFile() { return null; }

  /** The component that shows the editor; an editor of this stand-in is shown by none unless it says otherwise. */
  default javax.swing.JComponent getComponent() {
    throw new UnsupportedOperationException("This editor is not shown");
  }
}
