// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class BeButtonStyle { DEFAULT, TEXT, ICON, HYBRID_TEXT_ONLY, ICON_TEXT, HYBRID, NO_BORDER }

/** What a button does when clicked: [click] tells the backend. */
open class BeAction {
  val click = Signal<Unit>()
}

class BeEmptyAction : BeAction()

class BeUserAction : BeAction()

/** The client lets the user choose a path for the text box that holds the button. */
class BePathSelectionAction : BeAction()

/** The client does [behavior] to the control that holds the button. */
class BePredefinedBehaviorAction(val behavior: BeCommonBehavior) : BeAction()

/** What a predefined-behaviour button does to its control: [RESET_VALUE] puts back its first value. */
enum class BeCommonBehavior { RESET_VALUE }

/** A control the user presses: a button or a toggle button. */
abstract class BeAbstractButton : BeControl()

/** A button showing [content] (a label or rich text) that performs [action]. */
class BeButton(val content: BeAbstractText, val action: BeAction, val style: BeButtonStyle = BeButtonStyle.DEFAULT) : BeAbstractButton()

/** A button that stays pressed ([isChecked]) until pressed again. */
class BeToggleButton : BeAbstractButton() {
  val isChecked = Property(false)
}

enum class BeFontStyle { DEFAULT, MONOSPACE }

enum class BeFontSize { DEFAULT }

/** How a text is shown: the style and size of its font. */
class BeTextSettings {
  val fontStyle = Property(BeFontStyle.DEFAULT)
  val fontSize = Property(BeFontSize.DEFAULT)
}
