// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/** The status bar of a project frame, showing what concerns the frame's current editor. */
public interface StatusBar {
  @Nullable Project getProject();

  @Nullable FileEditor getCurrentEditor();
}
