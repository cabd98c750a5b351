package com.jetbrains.rd.platform.codeWithMe.toolWindow

import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content

/**
 * The name by which a tab of a tool window is known on both sides of the session: its display name.
 */
object ToolWindowContentTabNameProvider {
  @Suppress("UNUSED_PARAMETER")
  fun getContentName(project: Project, toolWindowId: String, content: Content): String? = content.displayName
}
