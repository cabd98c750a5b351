// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

/** One event of a build: its id, the id of the event it belongs to, its time and message. */
public interface BuildEvent {
  Object getId();

  Object getParentId();

  long getEventTime();

  String getMessage();
}
