// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// Where the backend asks a popup to be shown.
package com.jetbrains.ide.model.uiautomation

/** A point on a rectangle: a corner, the middle of a side, or the centre. */
enum class BeAnchorPosition { TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT }

/** The popup is placed so that its [popupPosition] lies on the owner's [ownerPosition]. */
class BePopupPoint(val ownerPosition: BeAnchorPosition, val popupPosition: BeAnchorPosition)

/** A popup shown at [point] of the component that the backend names by [controlId]. */
class BeComponentPopupContext(val controlId: String, val point: BePopupPoint) {
  constructor(control: UIElementId, ownerPosition: BeAnchorPosition, popupPosition: BeAnchorPosition) :
    this(control.id, BePopupPoint(ownerPosition, popupPosition))
}

/** The id by which the backend names a control to the client. */
class UIElementId(val id: String)

/** A popup shown in the middle of the focused component. */
class BeFocusCenterPopupContext

/** A popup shown in the middle of the current window. */
class BeWindowCenterPopupContext

/** A popup shown where the mouse is. */
class BeMousePositionPopupContext

/** A popup shown at the point ([x], [y]) of the screen. */
class BeScreenPointPopupContext(val x: Int, val y: Int)

/** The model of a popup (the one class under the protocol's two package names). */
typealias BeAbstractPopup = com.jetbrains.rd.ide.model.BeAbstractPopup
