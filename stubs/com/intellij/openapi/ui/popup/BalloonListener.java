// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.util.messages.Topic;

/** Told on the application's message bus when a balloon shows. */
public interface BalloonListener {
  Topic<BalloonListener> TOPIC = new Topic<>("balloon shown", BalloonListener.class);

  void balloonShown(Balloon balloon);
}
