// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.ui;

/** A console that shows a process's output. */
public interface ConsoleView extends ExecutionConsole {
}
