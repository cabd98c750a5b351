// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.progress;

import com.intellij.util.messages.Topic;

/** Told when a task starts running under its indicator and when it has finished. */
public interface ProgressManagerListener {
  Topic<ProgressManagerListener> TOPIC = new Topic<>(ProgressManagerListener.class);

  default void beforeTaskStart(Task task, ProgressIndicator indicator) { }

  default void afterTaskFinished(Task task) { }
}
