package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

/** Where the users of a shared session have their focus: the tool window active here and the one active at the lead. */
@Service(Service.Level.PROJECT)
class UserFocusManager(private val project: Project) {
  val currentActiveToolWindowId: String?
    get() = ToolWindowManager.getInstance(project).let { manager ->
      manager.toolWindowIds.firstOrNull { manager.getToolWindow(it)?.isActive == true }
    }

  /** Set from the lead's focus as the session reports it. */
  @Volatile
  var leadActiveToolWindowId: String? = null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UserFocusManager = project.service()
  }
}
