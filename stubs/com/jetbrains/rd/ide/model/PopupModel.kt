// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.OptProperty

/** A popup the backend shows on the client, with the control it shows; [result] is set when it closes. */
open class BeAbstractPopup(val content: BeControl) : BeControl() {
  val result = OptProperty<DialogResult>()
}
