// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Signal

/** A trigger on a control that the backend listens to: [fired] is raised when it happens on the client. */
abstract class BeActionListener {
  val fired = Signal<Unit>()
}

/** Fires on any of [shortcuts] (keystrokes in the form `KeyStroke.getKeyStroke(String)` reads). */
class BeShortcutListener(val shortcuts: List<String>) : BeActionListener()

/** Fires on the keymap's shortcuts of the action [actionId]. */
class BeActionIdListener(val actionId: String) : BeActionListener()

/** Fires on a [shortcut] that every client knows. */
class BePredefinedShortcutListener(val shortcut: BePredefinedShortcut) : BeActionListener()

/** Fires when the user asks for the control's context menu. */
class BePopupListener : BeActionListener()

/** Fires on the [mouseAction] in the control. */
class BeMouseListener(val mouseAction: BeMouseAction) : BeActionListener()

/** Fires when the control does the [action]. */
class BeControlActionListener(val action: BeControlAction) : BeActionListener()

enum class BeMouseAction { CLICK, DOUBLE_CLICK }

enum class BeControlAction { FOCUS_LOST, FOCUS_GAINED }

enum class BePredefinedShortcut { ENTER, ESCAPE }
