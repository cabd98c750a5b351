/*
 * Base class for actions on a notebook that the current owner has uploaded. update enables the
 * action only when there is a project and an IPython file that PublishingService lists as uploaded
 * for the owner, with the lock rule applied on top. getIPythonFile returns the event's file only
 * when it is IPython, and null otherwise.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.getVirtualFile
import com.jetbrains.intellij.datalore.util.isIPython
import javax.swing.Icon

/** Performs an action on an uploaded Jupyter notebook */
abstract class UploadedIPythonAction(
  name: String,
  description: String? = null,
  icon: Icon? = null,
  // If this is true, the action is also disabled while the notebook is locked
  private val myRequiresHttp: Boolean = false
) : AnAction(name, description, icon) {

  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project
    val file = e.getVirtualFile()
    // Only enablement is set and visibility is left as is. With the flag false, a locked uploaded
    // notebook stays enabled; with it true, the same notebook is disabled.
    e.presentation.isEnabled = project != null && file != null && file.isIPython()
        && PublishingService.getInstance(project).isUploadedForOwner(file)
        && (!myRequiresHttp || !PublishingService.getInstance(project).isLocked(file))
  }

  protected fun getIPythonFile(e: AnActionEvent): VirtualFile? {
    val file = e.getVirtualFile() ?: return null
    return if (file.isIPython()) file else null
  }
}
