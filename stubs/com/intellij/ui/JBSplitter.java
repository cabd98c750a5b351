// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.JPanel;

/** A panel split in two (a list popup's content may stand in one half); the project calls none of its members. */
public class JBSplitter extends JPanel {
}
