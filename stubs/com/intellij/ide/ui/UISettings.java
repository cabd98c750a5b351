// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

/** The IDE's appearance settings. */
@Service
public final class UISettings {
  /** The fractional metrics hint of the editor's text. */
  /** Whether tooltips show as the IDE's rich help tooltips. */
  public static final boolean isIdeHelpTooltipEnabled = true;

  public static final Object editorFractionalMetricsHint = java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;

  private volatile UIDensity uiDensity = UIDensity.DEFAULT;

  public static UISettings getInstance() {
    return ApplicationManager.getApplication().getService(UISettings.class);
  }

  public UIDensity getUiDensity() {
    return uiDensity;
  }

  public boolean getCompactMode() {
    return uiDensity == UIDensity.COMPACT;
  }

  public void setUiDensity(UIDensity value) {
    uiDensity = value;
  }
}
