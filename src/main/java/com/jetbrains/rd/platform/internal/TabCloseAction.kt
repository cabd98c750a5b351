/*
 * Toolbar action bound to one tab of a tool window: running it closes that tab through the tool
 * window's content manager, whatever the event's context.
 */
package com.jetbrains.rd.platform.internal

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.Content
import com.intellij.util.ContentsUtil

/** Closes one tab of the internal tool window. */
internal class TabCloseAction(private val toolWindow: ToolWindow, private val content: Content) : AnAction("Close Tab") {
  override fun actionPerformed(e: AnActionEvent) {
    ContentsUtil.closeContentTab(toolWindow.contentManager, content)
  }
}
