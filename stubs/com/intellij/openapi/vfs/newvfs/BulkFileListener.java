// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import java.util.List;

/** Told of the changes of files, before and after they are made. */
public interface BulkFileListener {
  default void before(List<? extends VFileEvent> events) {
  }

  default void after(List<? extends VFileEvent> events) {
  }
}
