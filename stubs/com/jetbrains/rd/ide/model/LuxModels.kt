// Stand-in of the host protocol model (generated host code that cannot be had here): the Lux models, only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.codeWithMe.model.RemoteGraphicsConfigurationModel
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A point in user space. */
data class LxPoint(val x: Double, val y: Double)

/** A size in pixels. */
data class LxSize(val width: Int, val height: Int)

/** A rectangle in pixels. */
data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)

/** The six values of an affine transform, as [java.awt.geom.AffineTransform.getMatrix] gives them. */
class LxAffineTransform(val matrix: DoubleArray)

/** A font as it travels over the protocol. */
abstract class LxFont(val name: String, val style: Int, val size: Float)

/** A font known by its name alone. */
class LxPlainFont(name: String, style: Int, size: Float) : LxFont(name, style, size)

/** A font known by its family and sub-family (face). */
class LxSubFamilyFont(name: String, style: Int, size: Float, val family: String, val subFamily: String) : LxFont(name, style, size)

/** A shape as it travels over the protocol. */
abstract class LxShape

class LxRectShape(val x: Double, val y: Double, val width: Double, val height: Double) : LxShape()

class LxLineShape(val x1: Double, val y1: Double, val x2: Double, val y2: Double) : LxShape()

class LxRoundRectShape(val x: Double, val y: Double, val width: Double, val height: Double, val arcWidth: Double, val arcHeight: Double) : LxShape()

class LxEllipseShape(val x: Double, val y: Double, val width: Double, val height: Double) : LxShape()

class LxArcShape(val x: Double, val y: Double, val width: Double, val height: Double, val startAngle: Double, val arcAngle: Double) : LxShape()

class LxPolygonShape(val xPoints: IntArray, val yPoints: IntArray, val nPoints: Int) : LxShape()

class LxCubicCurveShape(val x1: Double, val y1: Double, val ctrlX1: Double, val ctrlY1: Double, val ctrlX2: Double, val ctrlY2: Double, val x2: Double, val y2: Double) : LxShape()

class LxQuadCurveShape(val x1: Double, val y1: Double, val ctrlX: Double, val ctrlY: Double, val x2: Double, val y2: Double) : LxShape()

/** One segment of a path: its [java.awt.geom.PathIterator] type and its six coordinates. */
class LxPathElement(val type: Int, val coordinates: DoubleArray)

class LxPathShape(val windingMode: Int, val elements: Array<LxPathElement>) : LxShape()

/** A stroke as it travels over the protocol. */
abstract class LxStroke

class LxBasicStroke(val width: Float, val cap: Int, val join: Int, val miterLimit: Float, val dash: FloatArray?, val dashPhase: Float) : LxStroke()

/** A stroke that is no basic stroke: its outline is sent as the shape instead. */
class LxCustomStroke : LxStroke()

/** A composite as it travels over the protocol. */
abstract class LxComposite

class LxAlphaComposite(val rule: Int, val alpha: Float) : LxComposite()

class LxXorComposite(val color: AbstractColor) : LxComposite()

/** A change of the composite in the drawing state. */
class LxCompositeStateChange(val composite: LxComposite)

/** A cursor as it travels over the protocol. */
abstract class LxCursor

class LxDefaultCursor(val cursorType: Int) : LxCursor()

/** A component that the client shows for a backend window. */
open class LxAbstractComponent : RdBindableBase() {
  /** Where the model stands in its protocol, for logs. */
  val location: String get() = "${javaClass.simpleName}#$rdid"
}

/** Whether the frontend or the backend lays a panel out. */
enum class LuxLayoutSource { Frontend, Backend }

/** The drawing of a panel that the backend sends to the client's renderer. */
class LxGraphics : RdBindableBase()

/** The id of a local component within its panel. */
data class LxLocalComponentId(val id: Int)

/** A component that the client shows itself inside a Lux panel, at the bounds the backend gives. */
open class LxLocalComponent : RdBindableBase() {
  /** Where the model stands in its protocol, for logs. */
  val location: String get() = "${javaClass.simpleName}#$rdid"
  val bounds = OptProperty<LxRect>()
  val visible = OptProperty<Boolean>()
}

/** A local component that the client shows as a control. */
class LxLocalBeControl(val control: com.jetbrains.ide.model.uiautomation.BeControl) : LxLocalComponent()

/** A backend component that the client draws; sizes, place and visibility flow both ways. */
open class LxPanel(val layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend) : LxAbstractComponent() {
  val minimumSize = OptProperty<LxSize>()
  val maximumSize = OptProperty<LxSize>()
  val preferredSize = OptProperty<LxSize>()
  val size = OptProperty<LxSize>()
  val position = OptProperty<LxPoint>()
  val visible = OptProperty<Boolean>()
  val cursor = OptProperty<LxCursor>()
  val graphicsConfiguration = OptProperty<RemoteGraphicsConfigurationModel>()
  val localComponents = ViewableMap<LxLocalComponentId, LxLocalComponent>()
  val graphics = LxGraphics()
  /** The input the client sends to the panel. */
  val events = Signal<LxEvent>()
  /** Key events the backend handed back unprocessed, for the client to handle itself. */
  val unprocessedKeyEvents = Signal<LxKeyEvent>()
  /** Asks the backend to paint the panel again; answers once it has. */
  val requestRepaint = RdCall<Unit, Unit>()
}

/** A backend window. */
open class LxWindow(layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend) : LxPanel(layoutSource)

/** A backend frame. */
open class LxFrame : LxWindow()

/** A backend dialog. */
class LxDialog : LxFrame()

/** An input event that the client sends to a backend window; [time] is the event's time stamp. */
abstract class LxEvent(val time: Long, val modifiers: Int)

/** A key event, with its AWT id ([java.awt.event.KeyEvent.KEY_PRESSED] and so on). */
class LxKeyEvent(val id: Int, time: Long, modifiers: Int, val keyCode: Int, val keyChar: Char, val keyLocation: Int) : LxEvent(time, modifiers)

/** A mouse event at a point of the window. */
abstract class LxMouseEventBase(time: Long, modifiers: Int, val x: Int, val y: Int) : LxEvent(time, modifiers)

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited }

class LxMouseEvent(val type: LxMouseEventType, time: Long, modifiers: Int, x: Int, y: Int, val button: Int, val clickCount: Int) :
  LxMouseEventBase(time, modifiers, x, y)

/** Text composed by the client's input method; [selectPreviousCharacter] asks to select the character before the caret first. */
class LxInputMethodEvent(time: Long, val text: String, val committedCharacterCount: Int, val selectPreviousCharacter: Boolean) : LxEvent(time, 0)

/** A window event (its AWT id), with the window on the other side of a focus or activation change. */
class LxWindowEvent(val id: Int, time: Long, val opposite: LxWindowRef?) : LxEvent(time, 0)

/** A window as the client names it. */
abstract class LxWindowRef

/** The IDE's main frame. */
class LxIdeFrameRef : LxWindowRef()

/** A window of the client that the backend does not draw. */
class LxNonLuxWindowRef : LxWindowRef()

/** A backend window that the client draws, by its Lux id. */
class LxLuxWindowRef(val id: Int) : LxWindowRef()

/** A backend popup, by its popup id. */
class LxPopupWindowRef(val id: Int) : LxWindowRef()
