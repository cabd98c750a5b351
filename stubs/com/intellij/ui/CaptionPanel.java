// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.JPanel;

/** The caption bar of a popup. */
public class CaptionPanel extends JPanel {
}
