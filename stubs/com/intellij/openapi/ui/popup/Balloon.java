// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ui.PositionTracker;
import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * A balloon: a window with a pointer drawn in the IDE's frame. Nothing is drawn here, so by default each way of
 * showing one shows it as {@link #showInCenterOf} does, and its size and bounds are those of nothing drawn.
 */
public interface Balloon extends LightweightWindow, Disposable {
  void showInCenterOf(JComponent component);

  void hide();

  default void hide(boolean ok) { hide(); }

  default void show(RelativePoint target, Position preferredPosition) {
    showInCenterOf(target != null && target.getComponent() instanceof JComponent c ? c : null);
  }

  default void show(JLayeredPane pane) { showInCenterOf(pane); }

  default void show(PositionTracker<Balloon> tracker, Position preferredPosition) {
    show(tracker.recalculateLocation(this), preferredPosition);
  }

  default Dimension getPreferredSize() { return new Dimension(); }

  default void setBounds(Rectangle bounds) { }

  default void addListener(JBPopupListener listener) { }

  default void setAnimationEnabled(boolean enabled) { }

  default boolean wasFadedIn() { return false; }

  default boolean wasFadedOut() { return false; }

  default boolean isDisposed() { return false; }

  default void setTitle(String title) { }

  /** Lays the balloon out again after its content changed. */
  default void revalidate() { }

  default void revalidate(PositionTracker<Balloon> tracker) { revalidate(); }

  @Override
  default void dispose() { hide(); }

  enum Position { below, above, atLeft, atRight }
}
