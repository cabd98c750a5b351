// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;

/** The console a run or debug session shows its output in. */
public interface ExecutionConsole extends Disposable {
}
