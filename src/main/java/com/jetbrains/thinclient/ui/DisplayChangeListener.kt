@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.unattendedHost.RemoveDisplayChangedListener
import com.jetbrains.thinclient.unattendedHost.ViewSessionListener
import sun.java2d.SunGraphicsEnvironment
import java.awt.GraphicsEnvironment

/**
 * Calls [action] each time the displays change, for as long as [lifetime] lives. A headless runtime has no displays
 * (its environment is no [SunGraphicsEnvironment]): nothing is added there.
 */
fun addDisplayChangeListener(lifetime: Lifetime, action: () -> Unit) {
  val environment = GraphicsEnvironment.getLocalGraphicsEnvironment() as? SunGraphicsEnvironment
  val listener = ViewSessionListener(action)
  environment?.addDisplayChangedListener(listener)
  lifetime.onTermination(RemoveDisplayChangedListener(environment, listener))
}
