// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.jcef;

/** An embedded browser of the host. */
public class JBCefBrowser {
  /** The panel a browser is shown in. */
  public static class MyPanel extends javax.swing.JPanel {
  }
}
