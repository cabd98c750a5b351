/*
 * Selects the content tab in the local tool window with toolWindowId whose name matches the
 * contentName of the given RdActiveToolWindow, but only while the GenericTreeNode guard is active.
 * A null or non-matching value is ignored, and if no tab matches, whenMissing is called with lead
 * instead of selecting anything.
 */
package com.jetbrains.thinclient.toolWindow.generic

import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.ide.model.RdActiveToolWindow
import com.jetbrains.rd.platform.codeWithMe.toolWindow.ToolWindowContentTabNameProvider

internal class FollowContentsHandler(
    private val toolWindowId: String,
    private val host: FrontendToolWindowHost,
    private val whenMissing: (RdUserModel) -> Unit,
    private val lead: RdUserModel,
) : (RdActiveToolWindow?) -> Unit {

    override fun invoke(active: RdActiveToolWindow?) {
        // Global guard flag, read once for the whole call
        val enabled = GenericTreeNode.isActive()
        // The id is null when the guard is off or nothing is active, and null never equals the
        // non-null toolWindowId, so past this check both conditions hold.
        val localToolWindowId = if (enabled && active != null) active.toolWindowId else null
        if (localToolWindowId != toolWindowId) {
            return
        }
        val toolWindow = ToolWindowManager.getInstance(host.project).getToolWindow(toolWindowId) ?: return
        val contents = toolWindow.contentManager.contents

        // Tab names come from ToolWindowContentTabNameProvider, and the first match wins if names
        // repeat.
        val currentContent = contents.firstOrNull {
            if (!enabled) {
                return
            }
            ToolWindowContentTabNameProvider.getContentName(host.project, toolWindowId, it) == active?.contentName
        }

        if (enabled) {
            if (currentContent == null) {
                whenMissing(lead)
                return
            }
        }
        toolWindow.contentManager.setSelectedContent(currentContent!!)
    }
}
