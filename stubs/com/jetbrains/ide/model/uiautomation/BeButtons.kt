// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Signal

enum class BeButtonStyle { DEFAULT, TEXT, ICON, HYBRID_TEXT_ONLY, ICON_TEXT, HYBRID, NO_BORDER }

/** What a button does when clicked: [click] tells the backend. */
open class BeAction {
  val click = Signal<Unit>()
}

class BeEmptyAction : BeAction()

class BeUserAction : BeAction()

/** A button showing [content] (a label or rich text) that performs [action]. */
class BeButton(val content: BeAbstractText, val action: BeAction, val style: BeButtonStyle = BeButtonStyle.DEFAULT) : BeControl()

/** How a label's text is shown in a cell. */
class BeTextSettings(val bold: Boolean = false, val italic: Boolean = false)
