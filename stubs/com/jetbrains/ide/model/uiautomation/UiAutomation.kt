// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// The tool windows the backend shows, and the ids and event log by which UI automation finds and follows controls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.BeIdeaToolWindow
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.ViewableList

enum class BePosition { LEFT, RIGHT, TOP, BOTTOM }

/** A tool window whose content is a protocol control; [controlId] is the tool window's id. */
class BeToolWindow(
  val content: BeControl,
  val title: BeLabel = BeLabel(),
  val position: BePosition = BePosition.LEFT,
  val canCloseContents: Boolean = false,
  val sideTool: Boolean = false
) : BeControl() {
  /** Whether the client shows the tool window; unset until the client tells. */
  val state = OptProperty<BeToolWindowState>()
}

enum class BeToolWindowState { Hidden, Visible, Active }

class UIAutomationInteractionModel {
  val activeToolWindows = ViewableList<BeToolWindow>()
}

enum class BeEventType { Click, ValueChanged }

enum class BeEventSource { Frontend, Backend }

/** What an event carries. */
open class BeData

class BeEvent(val type: BeEventType, val controlId: com.jetbrains.rd.ide.model.ComponentId, val source: BeEventSource, val data: BeData)

class BeEventLog {
  val events = ViewableList<BeEvent>()
}
