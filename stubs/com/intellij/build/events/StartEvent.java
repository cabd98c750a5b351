// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

/** The start of a step of a build. */
public interface StartEvent extends BuildEvent {
}
