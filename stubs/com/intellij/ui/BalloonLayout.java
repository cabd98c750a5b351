// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.Balloon;

/** Lays out the notification balloons of a frame. */
public interface BalloonLayout {
  void add(Balloon balloon);
}
