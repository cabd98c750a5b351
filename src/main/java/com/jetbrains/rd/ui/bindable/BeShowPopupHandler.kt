package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup

/** Shows a backend popup at a position context that the client does not place itself (an editor's, for one). */
interface BeShowPopupHandler {
  /** Shows [popup] at [context] if this handler knows the context, and tells whether it did. */
  fun showPopup(project: Project, popup: JBPopup, context: Any?): Boolean

  companion object {
    val EP: ExtensionPointName<BeShowPopupHandler> = ExtensionPointName("com.jetbrains.rd.ui.beShowPopupHandler")

    /** Whether one of the registered handlers showed [popup] at [context]. */
    fun showPopup(project: Project, popup: JBPopup, context: Any?): Boolean =
      EP.extensionList.any { it.showPopup(project, popup, context) }
  }
}
