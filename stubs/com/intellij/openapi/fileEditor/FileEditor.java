// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor;

/** One editor of a file, as the editor tabs show it. */
public interface FileEditor {
  /** The file the editor shows, if it shows one. */
  default com.intellij.openapi.vfs.VirtualFile getFile() { return null; }

  /** The component that shows the editor; an editor of this stand-in is shown by none unless it says otherwise. */
  default javax.swing.JComponent getComponent() {
    throw new UnsupportedOperationException("This editor is not shown");
  }

  /** Data other code keeps with the editor, held here for as long as the editor lives. */
  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    UserData.OF_EDITOR.computeIfAbsent(this, editor -> new com.intellij.openapi.util.UserDataHolderBase()).putUserData(key, value);
  }

  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    com.intellij.openapi.util.UserDataHolderBase data = UserData.OF_EDITOR.get(this);
    return data == null ? null : data.getUserData(key);
  }

  final class UserData {
    private static final java.util.Map<FileEditor, com.intellij.openapi.util.UserDataHolderBase> OF_EDITOR =
      java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
  }
}
