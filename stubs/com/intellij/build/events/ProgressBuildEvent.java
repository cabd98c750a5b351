// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

/** How far a step of a build has gone. */
public interface ProgressBuildEvent extends BuildEvent {
  long getTotal();

  long getProgress();

  String getUnit();
}
