// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.projectView.actions;

import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class MarkRootActionBase {
  /** The content entry whose root holds the file, or null. */
  public static ContentEntry findContentEntry(ModifiableRootModel model, VirtualFile file) {
    for (ContentEntry entry : model.getContentEntries()) {
      if (entry.getFile() != null && VfsUtilCore.getRelativePath(file, entry.getFile()) != null) return entry;
    }
    return null;
  }
}
