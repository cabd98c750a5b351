// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

import com.intellij.openapi.ui.DialogPanel;
import javax.swing.JComponent;

/** A settings page built as a panel whose fields are bound to the settings. */
public abstract class BoundConfigurable implements Configurable {
  private final String displayName;
  private DialogPanel panel;

  protected BoundConfigurable(String displayName, String helpTopic) { this.displayName = displayName; }

  protected BoundConfigurable(String displayName) { this(displayName, null); }

  public abstract DialogPanel createPanel();

  @Override
  public String getDisplayName() { return displayName; }

  /** Builds the panel once and fills its fields from the settings. */
  @Override
  public JComponent createComponent() {
    if (panel == null) {
      panel = createPanel();
      panel.reset();
    }
    return panel;
  }

  @Override
  public boolean isModified() { return panel != null && panel.isModified(); }

  @Override
  public void apply() {
    if (panel != null) panel.apply();
  }

  @Override
  public void reset() {
    if (panel != null) panel.reset();
  }
}
