// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A banner with an HTML message, action links and a close button (the status only tints it in the host). */
public class InlineBanner extends JPanel {
  private final JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private final JButton close = new JButton("\u00d7");
  private Runnable closeAction;

  public InlineBanner(String message, EditorNotificationPanel.Status status) {
    super(new java.awt.BorderLayout());
    add(new JLabel(message), java.awt.BorderLayout.CENTER);
    add(actions, java.awt.BorderLayout.SOUTH);
    add(close, java.awt.BorderLayout.EAST);
    close.addActionListener(e -> {
      if (closeAction != null) closeAction.run();
    });
  }

  public InlineBanner addAction(String name, Runnable action) {
    JButton link = new JButton(name);
    link.addActionListener(e -> action.run());
    actions.add(link);
    return this;
  }

  public InlineBanner setCloseAction(Runnable action) {
    closeAction = action;
    return this;
  }

  public InlineBanner showCloseButton(boolean visible) {
    close.setVisible(visible);
    return this;
  }
}
