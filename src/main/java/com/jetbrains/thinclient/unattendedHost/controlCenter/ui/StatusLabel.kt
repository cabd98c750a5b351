/*
 * Sets the label's text and colours it by status kind, with Ok using the theme's own foreground.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.ui.JBColor
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusKind
import org.jetbrains.annotations.Nls
import java.awt.Color
import javax.swing.JLabel

/** The host label's status: its text, coloured by its kind. */
open class StatusLabel : JLabel() {
  fun updateStatus(kind: StatusKind, statusText: @Nls String) {
    text = statusText
    foreground = when (kind) {
      StatusKind.Ok -> JBColor.foreground()
      // JBColor takes the light-theme colour first and the dark-theme one second; Error follows
      // the same order.
      StatusKind.Warning -> JBColor(Color(0xC27D04), Color(0xD9A343))
      StatusKind.Error -> JBColor(Color(0xC7222D), Color(0xE55757))
    }
  }
}
