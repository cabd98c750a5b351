// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.tabs.impl;

import com.intellij.ui.tabs.JBTabs;
import com.intellij.util.ui.JBUI;
import javax.swing.JComponent;

/** A tab bar component with a border around its tabs. */
public class JBTabsImpl extends JComponent implements JBTabs {
  public int getBorderThickness() { return JBUI.scale(1); }
}
