// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();
  private ShortcutSet shortcutSet = new CustomShortcutSet();

  public AnAction() {
  }

  public AnAction(String text) {
    templatePresentation.setText(text);
  }

  public AnAction(java.util.function.Supplier<String> text) {
    templatePresentation.setText(text.get());
  }

  public AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public abstract void actionPerformed(AnActionEvent e);

  public void update(AnActionEvent e) {
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public final Presentation getTemplatePresentation() {
    return templatePresentation;
  }

  public boolean isDumbAware() {
    return false;
  }

  /** The shortcuts the keymap gives the action. */
  public final ShortcutSet getShortcutSet() { return shortcutSet; }

  public final void setShortcutSet(ShortcutSet shortcutSet) { this.shortcutSet = shortcutSet; }

  /** The action runs when a key of the set is pressed in the component, as long as the component lives. */
  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    registerCustomShortcutSet(shortcutSet, component, com.intellij.openapi.util.Disposer.newDisposable());
  }

  /** The action runs when a key of the set is pressed in the component, until the disposable is disposed. */
  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component, com.intellij.openapi.Disposable parent) {
    for (Shortcut shortcut : shortcutSet.getShortcuts()) {
      if (!(shortcut instanceof KeyboardShortcut keyboard)) continue;
      javax.swing.KeyStroke keyStroke = keyboard.getFirstKeyStroke();
      component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(keyStroke, this);
      component.getActionMap().put(this, new javax.swing.AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          AnAction.this.actionPerformed(new AnActionEvent(null, dataId -> null, "", new Presentation(getTemplatePresentation().getText())));
        }
      });
      com.intellij.openapi.util.Disposer.register(parent, () -> {
        component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).remove(keyStroke);
        component.getActionMap().remove(this);
      });
    }
  }
}
