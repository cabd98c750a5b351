// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Point;
import javax.swing.JComponent;

/** A popup; the host's implementation is {@link com.intellij.ui.popup.AbstractPopup}. */
public interface JBPopup extends LightweightWindow {
  void showCenteredInCurrentWindow(Project project);

  void showInFocusCenter();

  void show(RelativePoint point);

  void showInScreenCoordinates(Component owner, Point point);

  void showInBestPositionFor(DataContext dataContext);

  JComponent getContent();

  void pack(boolean width, boolean height);

  void addListener(JBPopupListener listener);

  boolean isVisible();

  boolean isDisposed();

  void cancel();
}
