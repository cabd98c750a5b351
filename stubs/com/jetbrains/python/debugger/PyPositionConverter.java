// Stand-in of the host IDE API (the IDE's Python debugger cannot be had here): only the members the project calls.
package com.jetbrains.python.debugger;

/** Maps positions between the files the IDE shows and the files the Python process runs. */
public interface PyPositionConverter {
}
