package com.jetbrains.rd.ide.toolWindows

import com.intellij.openapi.wm.ToolWindowAnchor
import com.jetbrains.ide.model.uiautomation.BePosition

/** The host's side of the frame for the position the protocol gives a tool window. */
fun BePosition.toIdeaAnchor(): ToolWindowAnchor = when (this) {
  BePosition.LEFT -> ToolWindowAnchor.LEFT
  BePosition.RIGHT -> ToolWindowAnchor.RIGHT
  BePosition.TOP -> ToolWindowAnchor.TOP
  BePosition.BOTTOM -> ToolWindowAnchor.BOTTOM
}
