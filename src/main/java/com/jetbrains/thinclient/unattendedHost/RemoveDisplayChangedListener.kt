/*
 * Packages the removal of a display-change listener as a no-argument callable, so the cleanup can
 * be run later.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import sun.awt.DisplayChangedListener
import sun.java2d.SunGraphicsEnvironment

internal class RemoveDisplayChangedListener(private val environment: SunGraphicsEnvironment?,
                                            private val listener: ViewSessionListener) : () -> Unit {
  override fun invoke() {
    // Nothing happens when environment is null, and the cast requires the listener to also
    // implement DisplayChangedListener.
    environment?.removeDisplayChangedListener(listener as DisplayChangedListener)
  }
}
