// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;

/** An action that may run while indexes are being built. */
public abstract class DumbAwareAction extends AnAction implements DumbAware {
}
