// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dispatch.queue;

/** A queue of the host that runs the tasks handed to it; the project reaches its methods only by reflection. */
public class TaskQueue {
}
