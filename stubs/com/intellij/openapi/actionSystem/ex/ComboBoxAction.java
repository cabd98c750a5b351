// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.*;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * An action shown as a combo box button that opens a popup of actions. With no screen here, performing it
 * lists the popup's entries ("[popup] text", "(disabled)" after those that are).
 */
public abstract class ComboBoxAction extends AnAction {
  public JComponent createCustomComponent(Presentation presentation, String place) {
    JButton button = new JButton(presentation.getText(), presentation.getIcon());
    return button;
  }

  protected abstract DefaultActionGroup createPopupActionGroup(JComponent button);

  protected DefaultActionGroup createPopupActionGroup(JComponent button, DataContext dataContext) {
    return createPopupActionGroup(button);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    JComponent button = createCustomComponent(e.getPresentation(), e.getPlace());
    for (AnAction child : createPopupActionGroup(button, e.getDataContext()).getChildren(e)) {
      Presentation presentation = new Presentation(child.getTemplatePresentation().getText());
      child.update(new AnActionEvent(e.getInputEvent(), e.getDataContext(), e.getPlace(), presentation));
      if (presentation.isVisible()) System.out.println("[popup] " + presentation.getText() + (presentation.isEnabled() ? "" : " (disabled)"));
    }
  }
}
