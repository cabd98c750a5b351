// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
// The host's own AWT toolkit is not rebuilt: these read and set what the standard toolkit of the JDK keeps.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import java.awt.KeyboardFocusManager
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/** The toolkit of a remote-development host. */
class IdeToolkit private constructor() {
  val keyboardFocusManagerPeer: IdeKeyboardFocusManagerPeer = IdeKeyboardFocusManagerPeer()

  companion object {
    private val instance = IdeToolkit()

    @JvmStatic
    fun getInstance(): IdeToolkit = instance
  }
}

/** The screens the host's windows stand on. */
class IdeGraphicsEnvironment private constructor() {
  /** The configuration of the screen that holds most of [bounds]; null when no screen can be had (headless). */
  fun findGraphicsConfigurationFor(bounds: Rectangle): GraphicsConfiguration? {
    val environment = GraphicsEnvironment.getLocalGraphicsEnvironment()
    if (GraphicsEnvironment.isHeadless()) return null
    return environment.screenDevices.map { it.defaultConfiguration }
      .maxByOrNull { it.bounds.intersection(bounds).let { area -> if (area.isEmpty) 0 else area.width * area.height } }
  }

  companion object {
    private val instance = IdeGraphicsEnvironment()

    @JvmStatic
    fun getInstance(): IdeGraphicsEnvironment = instance
  }
}

/** Which window of the host has the keyboard focus, and hands the focus to a component. */
class IdeKeyboardFocusManagerPeer {
  var currentFocusedWindow: Window? = null

  companion object {
    /** Moves the focus to [lightweightChild]; false when it cannot take it. */
    @JvmStatic
    fun deliverFocus(currentOwner: Component?, lightweightChild: Component, window: Component, temporary: Boolean,
                     focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean =
      lightweightChild.isFocusable && lightweightChild.requestFocusInWindow(cause)
  }
}

/** Where the mouse is, as the last mouse event of a host window told. */
object IdeMouseInfoPeer {
  @Volatile
  private var componentUnderCursor: Component? = null

  @JvmStatic
  fun getComponentUnderCursor(): Component? = componentUnderCursor

  @JvmStatic
  fun processMouseEvent(event: MouseEvent, window: Window) {
    componentUnderCursor =
      if (event.id == MouseEvent.MOUSE_EXITED) null else SwingUtilities.getDeepestComponentAt(window, event.x, event.y)
  }
}
