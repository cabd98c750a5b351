// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm

import com.intellij.ui.BalloonLayout

/** A main frame of the IDE. */
interface IdeFrame {
  /** Where the frame lays out its notification balloons; none in the stand-in's frames. */
  val balloonLayout: BalloonLayout? get() = null
}
