// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

import com.intellij.util.messages.Topic;

/** Told on the application bus when the UI settings change. */
public interface UISettingsListener {
  Topic<UISettingsListener> TOPIC = new Topic<>(UISettingsListener.class);

  void uiSettingsChanged(UISettings uiSettings);
}
