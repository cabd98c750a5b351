@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import sun.awt.DisplayChangedListener

/** Tells its action when the runtime's displays change (added, removed or rescaled monitors). */
internal class ViewSessionListener(private val onDisplayChanged: () -> Unit) : DisplayChangedListener {
  override fun displayChanged() {
    onDisplayChanged()
  }

  override fun paletteChanged() {
  }
}
