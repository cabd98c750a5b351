// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

/** The end of a step of a build, with its result. */
public interface FinishEvent extends BuildEvent {
  EventResult getResult();
}
