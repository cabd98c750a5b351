// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The host's plugins page; the plugin manager itself is not rebuilt, so the page is empty and never modified. */
public class PluginManagerConfigurable implements Configurable {
  @Override
  public String getDisplayName() { return "Plugins"; }

  @Override
  public JComponent createComponent() { return new JPanel(); }

  @Override
  public boolean isModified() { return false; }

  @Override
  public void apply() { }
}
