// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import java.util.EnumSet

/** A hint the backend shows on the client: its control, how it hides, and where it shows. */
class BeHint(val content: BeControl, val settings: BeHintSettings) {
  val context = OptProperty<BePopupPositionContext>()
  /** Fired when the backend hides the hint. */
  val onHidden = Signal<Unit>()
}

class BeHintSettings(val displayFlags: EnumSet<BeHintDisplayFlags>, val timeout: Int)

enum class BeHintDisplayFlags {
  HideByAnyKey, HideByEscape, HideByLookupItemChange, UpdateByScrolling, HideByTextChange, HideByCaretMove,
  HideIfOutOfEditor, HideByMouseover, HideByOtherHint, HideByScrolling, DontConsumeEscape
}

/** Where a popup or hint shows. */
abstract class BePopupPositionContext

class BePopupPositionEditorContext(val controlId: TextControlId, val position: BePosition? = null) : BePopupPositionContext()

class BePopupPositionEditorGutterContext(val line: Int, val controlId: TextControlId, val position: BePosition? = null,
                                         val horizontalOffset: Int = 0) : BePopupPositionContext()

/** Beside the selected item of a tree or table, the component that the client knows by [componentId]. */
class BePopupPositionTreeOrTableSelectedItemContext(val componentId: Int) : BePopupPositionContext()

/** At a point of a component that the client knows. */
class BePopupPositionComponentContext(val context: BeComponentPopupContext) : BePopupPositionContext()

class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()

/** A popup placed by one of its anchors on an anchor of a component that the client knows (the protocol's other name). */
typealias BePopupRelativePoint = BeComponentPopupContext

typealias BeComponentAnchor = com.jetbrains.ide.model.uiautomation.BeAnchorPosition

/** A place in an editor's text, leaning to the next character where [leanForward]. */
class BeEditorAnchor(val line: Int, val column: Int, val leanForward: Boolean)

/** At [anchorOffset] of the editor that the client knows by [controlId]. */
class BePopupPositionEditorAnchorContext(val anchorOffset: BeEditorAnchor, val controlId: TextControlId,
                                         val position: BePosition? = null) : BePopupPositionContext()
