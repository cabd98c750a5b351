package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.Component
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.text.AttributedString
import javax.swing.SwingUtilities

/** Sets the field [name] of this object (declared in its class or a superclass), whatever its visibility. */
fun Any.setField(name: String, value: Any?) {
  var type: Class<*>? = javaClass
  while (type != null) {
    val field = type.declaredFields.firstOrNull { it.name == name }
    if (field != null) {
      field.isAccessible = true
      field.set(this, value)
      return
    }
    type = type.superclass
  }
  throw NoSuchFieldException(name)
}

// the component of the window that takes key and text input: its focus owner, else the window itself
private fun Window.inputTarget(): Component = mostRecentFocusOwner ?: this

/** The AWT key event for the window that the client's key event was sent to. */
fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): KeyEvent =
  KeyEvent(target.inputTarget(), id, time, modifiers, keyCode, keyChar, keyLocation)

/**
 * The AWT mouse event for the window, at the deepest component under the point; a drag goes to the component of
 * [pressedEvent], the press it continues.
 */
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, popupTrigger: Boolean, pressedEvent: MouseEvent?): MouseEvent {
  val mouseEvent = this as LxMouseEvent
  val id = when (mouseEvent.type) {
    LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
    LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
    LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
    LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
    LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
    LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
    LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
  }
  val source = pressedEvent?.component ?: SwingUtilities.getDeepestComponentAt(target, x, y) ?: target
  val point = SwingUtilities.convertPoint(target, x, y, source)
  return MouseEvent(source, id, time, modifiers, point.x, point.y, mouseEvent.clickCount, popupTrigger, mouseEvent.button)
}

/** The AWT input-method event that brings the composed text to the window's focus owner. */
fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): InputMethodEvent =
  InputMethodEvent(target.inputTarget(), InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, time,
                   AttributedString(text).iterator, committedCharacterCount, null, null)

/** The AWT window event, with the window that [resolveWindow] finds for the client's opposite window. */
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, resolveWindow: (LxWindowRef?) -> Window?): WindowEvent =
  WindowEvent(target, id, resolveWindow(opposite))
