// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.JComponent;

/** Shows an action group as the context menu of a component. */
public final class PopupHandler {
  private PopupHandler() { }

  /** On the popup trigger the group's menu is shown (here the group is performed, as its stand-in does). */
  public static MouseListener installPopupMenu(JComponent component, ActionGroup group, String place) {
    MouseListener listener = new MouseAdapter() {
      @Override public void mousePressed(MouseEvent e) { show(e); }
      @Override public void mouseReleased(MouseEvent e) { show(e); }

      private void show(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        group.actionPerformed(new AnActionEvent(e, dataId -> null, place, new Presentation(null)));
      }
    };
    component.addMouseListener(listener);
    return listener;
  }
}
