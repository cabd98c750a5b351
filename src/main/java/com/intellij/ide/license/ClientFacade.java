package com.intellij.ide.license;

import com.intellij.ide.session.BuildInfoSource;

/**
 * The build and product of the client's licence session, as its application model tells them; its members are
 * reached only through look-ups by number.
 */
final class ClientFacade implements BuildInfoSource {
  private final AppModel model;

  ClientFacade(long key, AppModel model) {
    this.model = model;
  }

  /** The facade of a project licence task: the plug-in it runs and the modality its dialogs take. */
  ClientFacade(AppModel model, String pluginName, long key, int modality) {
    this.model = model;
  }
}
