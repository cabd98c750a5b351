// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

public final class VirtualFileManager {
  /** Told on the application bus before and after files change. */
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>(BulkFileListener.class);

  private VirtualFileManager() {
  }

  public static String constructUrl(String protocol, String path) {
    return protocol + "://" + path;
  }
}
