// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** An icon shown on its own. */
class BeIcon : BeControl() {
  val icon = Property<Icon?>(null)
}

/** A text that opens [url] when clicked ([click] tells the backend). */
class BeLink(val url: String) : BeAbstractText() {
  val click = com.jetbrains.rd.util.reactive.Signal<Unit>()
}
