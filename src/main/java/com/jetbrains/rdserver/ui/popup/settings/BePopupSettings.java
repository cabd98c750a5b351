/*
 * Holds the Swing content and behaviour of a popup that the backend shows on a session's client,
 * and turns them into the protocol model the client draws it from. Callers fill the settings
 * through the setters first, then call getBeModel with a BeCustomPopupSettings for the popup's
 * kind. getBeModel reads the content, title, position context, sizes, focusable flag and final
 * runnable, and lets the custom settings change both the converted control and the finished model.
 * Settings changed after getBeModel returns stay in this object and do not reach the model already
 * built.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.ActiveIcon;
import com.intellij.util.Processor;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.ide.model.uiautomation.BeLabel;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.ui.bedsl.dsl.BeDslLabelKt;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rdserver.ui.converters.BeConversionContext;
import com.jetbrains.rdserver.ui.converters.RdConverterKt;
import com.jetbrains.rdserver.ui.converters.TrackOptions;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/** The settings of a popup that the backend shows on the client of a session: its Swing content and how it behaves. */
public class BePopupSettings {
  /**
   * Null when the no-argument constructor is used; getBeModel passes it on to the Swing-to-model
   * conversion.
   */
  private final ClientAppSession session;
  /**
   * The getter returns this list itself, so callers add listeners to it directly; getBeModel does
   * not read it.
   */
  private final List<JBPopupListener> popupListeners = new ArrayList<>();
  private JComponent content;
  private boolean requestFocus;
  /**
   * Defaults to true and is copied onto the converted content's focusable property in getBeModel.
   */
  private boolean focusable = true;
  private boolean resizable;
  private boolean modal;
  private boolean ok;
  /**
   * Defaults to true, like cancelKeyEnabled and cancelOnWindowDeactivation; the other flags
   * default to false.
   */
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean speedSearchAlwaysShown;
  private String speedSearchEmptyText;
  private String adText;
  private BeControl title;
  /**
   * Starts as an icon holder with no icon, so the getter returns null only if a caller sets null.
   */
  private ActiveIcon titleIcon = new ActiveIcon(null);
  private Component owner;
  private BePopupPositionContext context;
  private Dimension size;
  private Dimension minimumSize;
  private Runnable finalRunnable;
  private JComponent footer;
  private Component leftToolbarComponent;
  private ActiveComponent rightToolbarComponent;
  private Processor<? super JBPopup> pinCallback;
  private Computable<Boolean> cancelCallback;
  private boolean movable;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnWindowDeactivation = true;
  private String dimensionServiceKey;
  private boolean useKeyForXYLocation;

  public BePopupSettings() {
    this(null);
  }

  public BePopupSettings(ClientAppSession session) {
    this.session = session;
  }

  public ClientAppSession getSession() { return session; }

  public List<JBPopupListener> getPopupListeners() { return popupListeners; }

  public JComponent getContent() { return content; }

  public void setContent(JComponent content) { this.content = content; }

  public boolean getRequestFocus() { return requestFocus; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public boolean getFocusable() { return focusable; }

  public void setFocusable(boolean focusable) { this.focusable = focusable; }

  public void setResizable(boolean resizable) { this.resizable = resizable; }

  public boolean isModal() { return modal; }

  public void setModal(boolean modal) { this.modal = modal; }

  /** Whether the popup was accepted when it closed. */
  public boolean getOk() { return ok; }

  public void setOk(boolean ok) { this.ok = ok; }

  public boolean getCancelOnClickOutside() { return cancelOnClickOutside; }

  public void setCancelOnClickOutside(boolean cancelOnClickOutside) { this.cancelOnClickOutside = cancelOnClickOutside; }

  public boolean getCancelOnOtherWindowOpen() { return cancelOnOtherWindowOpen; }

  public void setCancelOnOtherWindowOpen(boolean cancelOnOtherWindowOpen) { this.cancelOnOtherWindowOpen = cancelOnOtherWindowOpen; }

  public void setSpeedSearchAlwaysShown(boolean speedSearchAlwaysShown) { this.speedSearchAlwaysShown = speedSearchAlwaysShown; }

  public void setSpeedSearchEmptyText(String speedSearchEmptyText) { this.speedSearchEmptyText = speedSearchEmptyText; }

  public void setAdText(String adText) { this.adText = adText; }

  /** The popup's title, a control (a label) or null for none. */
  public BeControl getTitle() { return title; }

  public void setTitle(BeControl title) { this.title = title; }

  /**
   * A string title is wrapped in a label control and a null string clears the title, so this
   * overload always yields a label or nothing.
   */
  public void setTitle(String title) { this.title = title == null ? null : BeDslLabelKt.label(title); }

  public ActiveIcon getTitleIcon() { return titleIcon; }

  public void setTitleIcon(ActiveIcon titleIcon) { this.titleIcon = titleIcon; }

  /** The component the popup is shown for. */
  public Component getOwner() { return owner; }

  public void setOwner(Component owner) { this.owner = owner; }

  /** Where the client shows the popup, or null until it is told. */
  public BePopupPositionContext getContext() { return context; }

  public void setContext(BePopupPositionContext context) { this.context = context; }

  public Dimension getSize() { return size; }

  public void setSize(Dimension size) { this.size = size; }

  public void setMinimumSize(Dimension minimumSize) { this.minimumSize = minimumSize; }

  /**
   * This runnable is stored only here; getBeModel hands it to the custom settings at its end.
   */
  public void setFinalRunnable(Runnable finalRunnable) { this.finalRunnable = finalRunnable; }

  /** The component shown under the popup's content. */
  public void setFooter(JComponent footer) { this.footer = footer; }

  public void setLeftToolbarComponent(Component component) { this.leftToolbarComponent = component; }

  public void setRightToolbarComponent(ActiveComponent component) { this.rightToolbarComponent = component; }

  public void setPinCallback(Processor<? super JBPopup> pinCallback) { this.pinCallback = pinCallback; }

  /** Asked before the popup is cancelled; false keeps it open. */
  public void setCancelCallback(Computable<Boolean> cancelCallback) { this.cancelCallback = cancelCallback; }

  public void setMovable(boolean movable) { this.movable = movable; }

  public void setCancelKeyEnabled(boolean cancelKeyEnabled) { this.cancelKeyEnabled = cancelKeyEnabled; }

  public void setCancelOnWindowDeactivation(boolean cancel) { this.cancelOnWindowDeactivation = cancel; }

  /** The key under which the popup's size (and, with {@link #setUseKeyForXYLocation}, its place) is kept. */
  public void setDimensionServiceKey(String key) { this.dimensionServiceKey = key; }

  public void setUseKeyForXYLocation(boolean use) { this.useKeyForXYLocation = use; }

  /**
   * The model the client shows the popup by, while [lifetime] lives: the settings' content converted for a popup and
   * changed by [contentProvider], with the title, the place to show at and the sizes set here.
   */
  public BeAbstractPopup getBeModel(Lifetime lifetime, JBPopup popup, BeCustomPopupSettings contentProvider) {
    // Content set on these settings wins; the custom settings' initial content is used only when
    // none was set.
    JComponent swingContent = content != null ? content : contentProvider.getInitialContent();
    TrackOptions options = new TrackOptions(session, true, true, BeConversionContext.POPUP, null, null, null);
    // The content is converted under the given lifetime first, and only then changed by the custom
    // settings; the result is the control the model wraps.
    BeControl beContent = contentProvider.modifyBeContent(RdConverterKt.toBeModel(swingContent, options, lifetime), lifetime);
    BeAbstractPopup model = new BeAbstractPopup(beContent);
    // Only a label title is copied onto the model, so a title set as any other control is not
    // shown.
    if (title instanceof BeLabel label) model.setTitle(label);
    // Close-on-Enter comes from the custom settings, not from these common settings.
    model.setCloseOnEnter(contentProvider.getCloseOnEnter());
    // The model keeps the position it was created with when no context has been set.
    if (context != null) model.getContext().set(context);
    // Sizes go on the content control, not the popup: a size of 400×300 becomes a custom preferred
    // size of width 400 and height 300.
    if (size != null) beContent.getPreferredSize().set(new com.jetbrains.ide.model.uiautomation.BeControlSizeCustom(size.width, size.height));
    if (minimumSize != null) beContent.getMinSize().set(new com.jetbrains.ide.model.uiautomation.BeControlSizeCustom(minimumSize.width, minimumSize.height));
    beContent.getFocusable().set(focusable);
    // Runs after every common setting is applied, so the custom settings see them and can override
    // any of them on the model.
    contentProvider.modifyModel(this, model, lifetime);
    // Replaces any final runnable the custom settings held, and only when one was set here; when
    // none was set, theirs is kept.
    if (finalRunnable != null) contentProvider.setFinalRunnable(finalRunnable);
    return model;
  }
}
