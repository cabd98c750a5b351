// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.backend.presentation

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import javax.swing.Icon

/** How a target shows in lists and popups: its text, icon, container and location. */
interface TargetPresentation {
  val backgroundColor: Color?
  val icon: Icon?
  val presentableText: String
  val presentableTextAttributes: TextAttributes?
  val containerText: String?
  val containerTextAttributes: TextAttributes?
  val locationText: String?
  val locationIcon: Icon?
}
