// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/** A toolbar-style button that shows an action's presentation and performs the action when clicked. */
public class ActionButton extends JComponent {
  private final AnAction action;
  private final Presentation presentation;

  public ActionButton(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
    this.action = action;
    this.presentation = presentation;
    setMinimumSize(minimumSize);
    setPreferredSize(minimumSize);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        if (presentation.isEnabled()) action.actionPerformed(new com.intellij.openapi.actionSystem.AnActionEvent(null, dataId -> null, place, presentation));
      }
    });
    update();
  }

  /** Shows the presentation's current state. */
  public void update() {
    setEnabled(presentation.isEnabled());
    setVisible(presentation.isVisible());
    setToolTipText(presentation.getDescription() != null ? presentation.getDescription() : presentation.getText());
    repaint();
  }

  public Presentation getPresentation() { return presentation; }
}
