// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider;
import javax.swing.JComponent;

/** A settings page registered in a descriptor: the page it wraps, under the descriptor's id. */
public class ConfigurableWrapper implements SearchableConfigurable, ConfigurableMarkerProvider {
  private final String id;
  private final Configurable configurable;
  private String markerText;

  public ConfigurableWrapper(String id, Configurable configurable) {
    this.id = id;
    this.configurable = configurable;
  }

  @Override public String getId() { return id; }
  @Override public String getDisplayName() { return configurable.getDisplayName(); }
  @Override public JComponent createComponent() { return configurable.createComponent(); }
  @Override public boolean isModified() { return configurable.isModified(); }
  @Override public void apply() throws ConfigurationException { configurable.apply(); }
  @Override public void reset() { configurable.reset(); }
  @Override public void disposeUIResources() { configurable.disposeUIResources(); }
  @Override public String getMarkerText() { return markerText; }
  @Override public void setMarkerText(String text) { markerText = text; }
}
