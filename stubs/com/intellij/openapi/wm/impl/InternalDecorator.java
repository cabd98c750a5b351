// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl;

import javax.swing.JPanel;

/** The panel around a tool window's content. */
public abstract class InternalDecorator extends JPanel {
}
