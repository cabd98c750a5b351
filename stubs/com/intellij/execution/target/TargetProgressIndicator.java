// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

import com.intellij.openapi.util.Key;

/** Shows the progress of preparing a target environment. */
public interface TargetProgressIndicator {
  void addText(String text, Key<?> key);
}
