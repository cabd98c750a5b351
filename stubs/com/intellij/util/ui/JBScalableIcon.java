// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import javax.swing.Icon;

/** An icon that scales with the user interface. */
public abstract class JBScalableIcon implements Icon {
}
