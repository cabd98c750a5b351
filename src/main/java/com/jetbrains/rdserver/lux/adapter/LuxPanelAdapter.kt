/*
 * Stores three size hints for the hosted component. Each setter pushes a non-null value, converted
 * with toLx, into the matching property of the client's panel model. Setting null clears only the
 * stored field, and the model keeps the last size it was sent.
 */
package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Dimension
import java.awt.Window

// The adapter of a luxified component's host window: the component's sizes go to the client's panel
class LuxPanelAdapter(lifetime: Lifetime, model: LxPanel, window: Window) : LuxComponentAdapter(lifetime, model, window) {
  /**
   * Java callers see this getter as getComponentMinimumSize rather than getMinimumSize; the setter
   * keeps its usual name.
   */
  @get:JvmName("getComponentMinimumSize")
  var minimumSize: Dimension? = null
    set(value) {
      field = value
      if (value != null) model.minimumSize.set(value.toLx())
    }

  var maximumSize: Dimension? = null
    set(value) {
      field = value
      if (value != null) model.maximumSize.set(value.toLx())
    }

  var preferredSize: Dimension? = null
    set(value) {
      field = value
      if (value != null) model.preferredSize.set(value.toLx())
    }
}
