// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

/** Told before the IDE refreshes its files from the disk or saves. */
public interface SaveAndSyncHandlerListener {
  Topic<SaveAndSyncHandlerListener> TOPIC = new Topic<>(SaveAndSyncHandlerListener.class);

  default void beforeRefresh() {}

  default void beforeSave(SaveAndSyncHandler.SaveTask task, boolean forceExecuteImmediately) {}
}
