/*
 * Wraps a no-argument callback as a visibility listener that discards the new value.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.ControlVisibility

class ControlVisibilityUpdate(private val update: () -> Unit) : (ControlVisibility) -> Unit {
  override fun invoke(it: ControlVisibility) {
    update.invoke()
  }
}
