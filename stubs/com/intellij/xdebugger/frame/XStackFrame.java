// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger.frame;

/** A frame of a stack in a suspended debug session. */
public abstract class XStackFrame {
}
