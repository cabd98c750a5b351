// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A change of a file, and who asked for it. */
public abstract class VFileEvent {
  private final Object requestor;

  protected VFileEvent(Object requestor) {
    this.requestor = requestor;
  }

  public Object getRequestor() {
    return requestor;
  }

  public abstract VirtualFile getFile();
}
