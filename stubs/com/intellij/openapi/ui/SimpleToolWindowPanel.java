// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A tool window panel: its content in the middle, a toolbar at the top or on the left. */
public class SimpleToolWindowPanel extends JPanel {
  private final boolean vertical;
  private JComponent content;
  private JComponent toolbar;

  public SimpleToolWindowPanel(boolean vertical) {
    super(new BorderLayout());
    this.vertical = vertical;
  }

  public SimpleToolWindowPanel setProvideQuickActions(boolean provide) {
    return this;
  }

  public JComponent getContent() { return content; }

  public void setContent(JComponent content) {
    if (this.content != null) remove(this.content);
    this.content = content;
    add(content, BorderLayout.CENTER);
  }

  public JComponent getToolbar() { return toolbar; }

  public void setToolbar(JComponent toolbar) {
    if (this.toolbar != null) remove(this.toolbar);
    this.toolbar = toolbar;
    if (toolbar != null) add(toolbar, vertical ? BorderLayout.NORTH : BorderLayout.WEST);
  }
}
