// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// A control shown with a style: translucent, with a margin, on a background colour.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.util.reactive.Property

class BeOpacityModifier(val opacity: Float)

class BeMarginModifier(val margin: BeMargin)

class BeBackgroundColorModifier(val color: AbstractColor)

class BeStyleControl(val content: BeControl) : BeControl() {
  val opacity = Property<BeOpacityModifier?>(null)
  val margin = Property<BeMarginModifier?>(null)
  val backgroundColor = Property<BeBackgroundColorModifier?>(null)
}
