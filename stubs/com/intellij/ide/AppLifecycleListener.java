// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

/** Told of the application's start. */
public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);

  /** The application has started. */
  default void appStarted() {
  }

  /** The application's frame is created; commandLineArgs are the start's arguments. */
  default void appFrameCreated(java.util.List<String> commandLineArgs) {
  }
}
