// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.build.events;

/** How a build or a step of it ended. */
public interface EventResult {
}
