// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/** An action that holds others; performing the group itself does nothing. */
public abstract class ActionGroup extends AnAction {
  public ActionGroup() {
  }

  public ActionGroup(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public abstract AnAction[] getChildren(AnActionEvent e);

  /**
   * The host shows the children as a menu. Here the first child that is enabled is chosen and performed,
   * as the dialogs here answer with their default button.
   */
  @Override
  public void actionPerformed(AnActionEvent e) {
    for (AnAction child : getChildren(e)) {
      if (child instanceof Separator) continue;
      Presentation presentation = new Presentation(child.getTemplatePresentation().getText());
      AnActionEvent childEvent = new AnActionEvent(e.getInputEvent(), e.getDataContext(), e.getPlace(), presentation);
      child.update(childEvent);
      if (presentation.isEnabled() && presentation.isVisible()) {
        System.out.println("[menu] " + presentation.getText());
        child.actionPerformed(childEvent);
        return;
      }
    }
  }
}
