// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

/** The end of a whole build. */
public interface FinishBuildEvent extends FinishEvent {
}
