// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

import com.intellij.build.BuildDescriptor;

/** The start of a whole build. */
public interface StartBuildEvent extends StartEvent {
  BuildDescriptor getBuildDescriptor();
}
