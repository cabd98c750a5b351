// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

/** A breadcrumb's action, which the backend performs when the frontend calls it. */
class CrumbAction {
  val actionExecute: RdCall<CrumbActionEvent, Unit> = RdCall()
}

/** The frontend's action event of a breadcrumb's action, as the backend gets it. */
data class CrumbActionEvent(val id: Int, val actionCommand: String?, val `when`: Long, val modifiers: Int)

/** A request for the breadcrumbs at an offset of a text control. */
data class CrumbSession(val offset: Int, val id: Int)

/** A text control (an editor's text) that the backend shares with the frontend. */
class TextControlModel : com.jetbrains.rd.framework.base.RdBindableBase()
