// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A popup the backend shows on the client, with the control it shows; [result] is set when it closes. */
open class BeAbstractPopup(val content: BeControl) : BeControl() {
  val result = OptProperty<DialogResult>()
  /** Fired when the user accepts the popup. */
  val accept = Signal<Unit>()
  /** Fired once the content is ready to be shown. */
  val loaded = Signal<Unit>()
  /** Fired with the popup's new size when the content asks to be laid out again. */
  val resize = Signal<BeControlSize>()
  /** Where the popup is to be shown (one of the protocol's popup contexts). */
  val context = OptProperty<Any>()
  var title: BeLabel? = null
  /** Whether Enter accepts and closes the popup (else it only accepts). */
  var closeOnEnter = false
}

/** A popup shown in the middle of the project's window. */
class BePopupPositionActiveWindowContext(val projectId: RdProjectId? = null) : BePopupPositionContext()

/** A popup shown in the middle of the focused component. */
class BePopupPositionFocusContext : BePopupPositionContext()

/** A popup shown where the mouse is. */
class BePopupPositionMousePositionContext : BePopupPositionContext()

/** A popup shown where the client's data context puts it. */
class BePopupPositionDataContextContext : BePopupPositionContext()

/** The popups the backend shows on one client, by the backend's popup id. */
class BePopupHostModel {
  val activePopups = ViewableMap<Int, BeAbstractPopup>()
  /** The balloons the backend shows on the client, by the backend's balloon id. */
  val beBalloons = ViewableMap<Int, BeBalloon>()
}

/** A balloon the backend shows on the client: its control, how it looks, and where it shows. */
class BeBalloon(val content: BeControl, val settings: BeBalloonSettings) {
  val context = OptProperty<BePopupPositionContext>()
  /** Fired by the client when the balloon is hidden there, with whether it was accepted. */
  val hideWithResult = Signal<Boolean>()
  /** Fired when the balloon's content asks to be laid out again. */
  val updateLayout = Signal<Unit>()
}

class BeBalloonSettings(val title: String?, val fillColor: AbstractColor?, val borderColor: AbstractColor?)
