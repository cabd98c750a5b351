/*
 * Makes Enter in the text field press its window's default button.
 */
package com.intellij.ide.consentdialog;

import com.intellij.ui.components.JBTextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/** Enter in the consent panel's text field presses the window's default button. */
final class KeyHandler extends KeyAdapter {
  private final ConsentPanel panel;
  private final JBTextField field;

  KeyHandler(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void keyPressed(KeyEvent event) {
    if (event.getKeyCode() != KeyEvent.VK_ENTER) return;
    JRootPane root = SwingUtilities.getRootPane(field);
    // The field may not sit in a root pane yet, or the pane may have no default button; then Enter
    // does nothing here.
    JButton button = root != null ? root.getDefaultButton() : null;
    if (button != null && button.isEnabled()) {
      // Consumed so other Enter handlers do not act on the same press.
      event.consume();
      button.doClick();
    }
  }
}
