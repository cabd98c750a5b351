// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import java.util.List;
import org.jetbrains.concurrency.Promise;

/** The settings dialog as its pages see it: their groups, and the page to select. */
public abstract class Settings {
  public static final DataKey<Settings> KEY = DataKey.create("settings.editor");

  /** The dialog over the given groups of pages. */
  protected Settings(List<? extends ConfigurableGroup> groups) { }

  protected abstract Promise<? super Object> selectImpl(Configurable configurable);
}
