// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

import javax.swing.Icon;
import javax.swing.JComponent;

/** Makes the tabs of tool windows. */
public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static ContentFactory getInstance() {
    return INSTANCE;
  }

  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    Tab tab = new Tab(displayName);
    tab.setComponent(component);
    return tab;
  }

  private static final class Tab implements Content {
    private final String displayName;
    private JComponent component;
    private boolean closeable;
    private Icon icon;

    Tab(String displayName) { this.displayName = displayName; }

    @Override public String getDisplayName() { return displayName; }
    @Override public JComponent getComponent() { return component; }
    @Override public void setComponent(JComponent component) { this.component = component; }
    @Override public boolean isCloseable() { return closeable; }
    @Override public void setCloseable(boolean closeable) { this.closeable = closeable; }
    @Override public Icon getIcon() { return icon; }
    @Override public void setIcon(Icon icon) { this.icon = icon; }
  }
}
