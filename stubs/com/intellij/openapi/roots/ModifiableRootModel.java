// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A module's content entries to change; nothing is kept until commit. */
public class ModifiableRootModel {
  private final List<VirtualFile> excluded;
  private final ContentEntry[] entries;
  private final Consumer<List<VirtualFile>> onCommit;

  ModifiableRootModel(VirtualFile[] contentRoots, Consumer<List<VirtualFile>> onCommit, List<VirtualFile> excluded) {
    this.excluded = new ArrayList<>(excluded);
    this.onCommit = onCommit;
    entries = new ContentEntry[contentRoots.length];
    for (int i = 0; i < contentRoots.length; i++) entries[i] = new ContentEntry(contentRoots[i], this.excluded);
  }

  public ContentEntry[] getContentEntries() { return entries.clone(); }

  public void commit() { onCommit.accept(excluded); }
}
