// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import java.awt.Color;

public interface BalloonBuilder {
  BalloonBuilder setFadeoutTime(long millis);

  BalloonBuilder setFillColor(Color color);

  Balloon createBalloon();
}
