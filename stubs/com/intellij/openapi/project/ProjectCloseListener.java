// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project;

import com.intellij.util.messages.Topic;

/** Told by the host, on its application message bus, while a project closes. */
public interface ProjectCloseListener {
  Topic<ProjectCloseListener> TOPIC = new Topic<>(ProjectCloseListener.class);

  default void projectClosingBeforeSave(Project project) {}
}
