// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.project.Project;
import com.intellij.ui.popup.AbstractPopup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

/** An application service of the host. Nothing is put on screen here: showing a popup or balloon prints its title and the text of its labels. */
public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  /** The factory registered in the descriptor as the application's service, else the host's own. */
  public static JBPopupFactory getInstance() {
    com.intellij.openapi.application.Application application = com.intellij.openapi.application.ApplicationManager.getApplication();
    JBPopupFactory registered = application == null ? null : application.getService(JBPopupFactory.class);
    return registered != null ? registered : INSTANCE;
  }

  public ComponentPopupBuilder createComponentPopupBuilder(JComponent content, JComponent preferableFocusComponent) {
    return new ComponentPopupBuilder() {
      private String title = "";

      @Override
      public ComponentPopupBuilder setProject(Project project) { return this; }

      @Override
      public ComponentPopupBuilder setTitle(String title) {
        this.title = title;
        return this;
      }

      @Override
      public JBPopup createPopup() {
        return new AbstractPopup(content, title);
      }
    };
  }

  public <T> IPopupChooserBuilder<T> createListPopupBuilder(JList<T> list) {
    return new PopupChooserBuilder<>(list);
  }

  public BalloonBuilder createBalloonBuilder(JComponent content) {
    return new BalloonBuilder() {
      @Override
      public BalloonBuilder setFadeoutTime(long millis) { return this; }

      @Override
      public BalloonBuilder setFillColor(Color color) { return this; }

      @Override
      public Balloon createBalloon() {
        return new Balloon() {
          @Override
          public void showInCenterOf(JComponent component) { System.out.println("[balloon] " + text(content)); }

          @Override
          public void hide() { }
        };
      }
    };
  }

  /** Where a popup for the data context shows: under its component, else at the top left of the screen. */
  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.actionSystem.DataContext dataContext) {
    Component component = dataContext.getData(com.intellij.openapi.actionSystem.PlatformCoreDataKeys.CONTEXT_COMPONENT);
    return component == null ? new com.intellij.ui.awt.RelativePoint(new java.awt.Point())
      : new com.intellij.ui.awt.RelativePoint(component, new java.awt.Point(0, component.getHeight()));
  }

  /** The text of every label in the component, in order. */
  public static String text(Component component) {
    StringBuilder result = new StringBuilder();
    if (component instanceof JLabel label && label.getText() != null) result.append(label.getText());
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        String inner = text(child);
        if (!inner.isEmpty()) result.append(result.length() == 0 ? "" : " ").append(inner);
      }
    }
    return result.toString();
  }
}
