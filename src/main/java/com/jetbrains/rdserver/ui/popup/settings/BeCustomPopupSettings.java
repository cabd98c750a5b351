package com.jetbrains.rdserver.ui.popup.settings;

import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.util.lifetime.Lifetime;
import javax.swing.JComponent;
import org.jetbrains.annotations.NotNull;

/**
 * What one kind of popup adds to the common {@link BePopupSettings}: it may change the settings before the popup
 * is built, the control built from the popup's content, and the popup's model once it exists.
 */
public abstract class BeCustomPopupSettings {
  private final JComponent initialContent;
  private boolean closeOnEnter;
  private boolean autoselectOnMove;
  private Runnable finalRunnable;

  protected BeCustomPopupSettings() {
    this(null);
  }

  /** Settings of a popup that starts with [initialContent] as its Swing content. */
  protected BeCustomPopupSettings(JComponent initialContent) {
    this.initialContent = initialContent;
  }

  public JComponent getInitialContent() {
    return initialContent;
  }

  /** Runs once the popup has closed on the client. */
  public Runnable getFinalRunnable() {
    return finalRunnable;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    this.finalRunnable = finalRunnable;
  }

  public boolean getCloseOnEnter() {
    return closeOnEnter;
  }

  public void setCloseOnEnter(boolean closeOnEnter) {
    this.closeOnEnter = closeOnEnter;
  }

  public boolean getAutoselectOnMove() {
    return autoselectOnMove;
  }

  public void setAutoselectOnMove(boolean autoselectOnMove) {
    this.autoselectOnMove = autoselectOnMove;
  }

  public void modifySettings(@NotNull BePopupSettings settings) {
  }

  public @NotNull BeControl modifyBeContent(@NotNull BeControl content, @NotNull Lifetime lifetime) {
    return content;
  }

  public void modifyModel(@NotNull BePopupSettings settings, @NotNull BeAbstractPopup popup, @NotNull Lifetime lifetime) {
  }
}
