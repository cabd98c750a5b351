// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A popup around a content component. Nothing is put on screen here: showing it prints "[popup] caption: text"
 * (the text of the content's labels) and marks it visible; closing tells the listeners.
 */
public class AbstractPopup implements JBPopup, Disposable {
  private JComponent content;
  private String caption = "";
  private Runnable okHandler;
  private boolean visible;
  private boolean disposed;
  private boolean ok;
  private Runnable finalRunnable;
  private Dimension size;
  private Project project;
  private final List<JBPopupListener> listeners = new ArrayList<>();

  /** A popup with an empty panel until {@link #init} gives it its content. */
  public AbstractPopup() { this.content = new javax.swing.JPanel(); }

  /** A popup showing [content] under [caption] (the factory's and the chooser builder's popups). */
  public AbstractPopup(JComponent content, String caption) {
    this.content = content;
    this.caption = caption;
  }

  /** Sets the popup up; of the host's many options only the content, the caption, the listeners and the keyboard
   *  actions (registered on the content while it is in the focused window) count here. */
  public AbstractPopup init(Project project, JComponent component, JComponent preferredFocusedComponent,
                            boolean requestFocus, boolean focusable, boolean movable, String dimensionServiceKey,
                            boolean resizable, String caption, Object callback, boolean cancelOnClickOutside,
                            Set<JBPopupListener> listeners, boolean useDimServiceForXYLocation, Object commandButton,
                            Object cancelButton, Object cancelOnMouseOutCallback, boolean cancelOnWindow,
                            Object titleIcon, boolean cancelKeyEnabled, boolean locateByContent,
                            boolean placeWithinScreenBounds, Dimension minSize, float alpha, Object maskProvider,
                            boolean inStack, boolean modalContext, Component[] focusOwners, String adText,
                            int adTextAlignment, boolean headerAlwaysFocusable,
                            List<? extends Pair<ActionListener, KeyStroke>> keyboardActions, Component settingsButtons,
                            Object pinCallback, boolean mayBeParent, boolean showShadow, boolean showBorder,
                            Object popupBorderColor, boolean cancelOnWindowDeactivation, Object focusKeyEventDispatcher) {
    this.project = project;
    this.content = component;
    this.caption = caption == null ? "" : caption;
    this.listeners.addAll(listeners);
    for (Pair<ActionListener, KeyStroke> action : keyboardActions) {
      component.registerKeyboardAction(action.first, action.second, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    return this;
  }

  public JComponent getComponent() { return content; }

  @Override
  public JComponent getContent() { return getComponent(); }

  public void setCaption(String caption) { this.caption = caption; }

  public void setOkHandler(Runnable okHandler) { this.okHandler = okHandler; }

  @Override
  public void addListener(JBPopupListener listener) { listeners.add(listener); }

  public Project getProject() { return project; }

  /** The caption bar; the stand-in draws none, so it is an empty one. */
  public CaptionPanel getTitle() { return new CaptionPanel(); }

  public void setAdText(String text, int alignment) { }

  public boolean isModalContext() { return false; }

  /** Runs once the popup has closed. */
  public void setFinalRunnable(Runnable finalRunnable) { this.finalRunnable = finalRunnable; }

  public void setRequestFocus(boolean requestFocus) { }

  public void setMinimumSize(Dimension size) { }

  public void setSpeedSearchAlwaysShown() { }

  public void setSpeedSearchEmptyText(String text) { }

  public boolean isPersistent() { return false; }

  public boolean isFocused() { return false; }

  public boolean isNativePopup() { return false; }

  public boolean canShow() { return !disposed && !visible; }

  /** Whether the popup closes as accepted. */
  public void setOk(boolean ok) { this.ok = ok; }

  public void setSize(Dimension size) { this.size = size; }

  public Dimension getSize() { return size; }

  public void moveToFitScreen() { }

  /** Called before the popup shows. */
  protected void beforeShow() { }

  /** The window of the project, or the focused one; none here, where no window is opened. */
  protected java.awt.Window getCurrentWindow(Project project) {
    return com.intellij.openapi.wm.WindowManager.getInstance().getMostRecentFocusedWindow();
  }

  public Point getBestPositionFor(DataContext dataContext) {
    return JBPopupFactory.getInstance().guessBestPopupLocation(dataContext).getScreenPoint();
  }

  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }

  public void show(@org.jetbrains.annotations.NotNull Component owner) { showPopup(); }

  public void showInCenterOf(Component component) { showPopup(); }

  public void showUnderneathOf(Component component) { showPopup(); }

  public void showUnderneathOf(Component component, boolean useAlignment) { showPopup(); }

  public void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) { showPopup(); }

  protected void showImpl(com.intellij.openapi.ui.popup.PopupShowOptionsBuilder showOptions) { showPopup(); }

  private void showPopup() {
    if (disposed) return;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    visible = true;
    System.out.println("[popup] " + caption + ": " + JBPopupFactory.text(getContent()));
  }

  @Override
  public void showCenteredInCurrentWindow(Project project) { showPopup(); }

  @Override
  public void showInFocusCenter() { showPopup(); }

  @Override
  public void show(RelativePoint point) { showPopup(); }

  @Override
  public void showInScreenCoordinates(Component owner, Point point) { showPopup(); }

  @Override
  public void showInBestPositionFor(DataContext dataContext) { showPopup(); }

  /** Lays the content out at its preferred size. */
  @Override
  public void pack(boolean width, boolean height) {
    JComponent component = getContent();
    component.setSize(component.getPreferredSize());
    component.doLayout();
  }

  @Override
  public boolean isVisible() { return visible; }

  @Override
  public boolean isDisposed() { return disposed; }

  @Override
  public void cancel() { cancel(null); }

  public void cancel(InputEvent e) { close(ok); }

  /** Closes the popup as accepted, after its OK handler. */
  public void closeOk(InputEvent e) {
    if (okHandler != null) okHandler.run();
    close(true);
  }

  private void close(boolean ok) {
    if (!visible) return;
    visible = false;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (finalRunnable != null) finalRunnable.run();
  }

  @Override
  public void dispose() {
    close(false);
    disposed = true;
  }
}
