// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

import com.intellij.openapi.util.Key;

public interface TargetEnvironmentAwareRunProfileState {
  /** Shows the progress of preparing a target environment. */
  interface TargetProgressIndicator extends com.intellij.execution.target.TargetProgressIndicator {
    @Override
    void addText(String text, Key<?> key);
  }
}
