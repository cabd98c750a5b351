/*
 * Shows a confirmation dialog that names the notebook to upload; the caller reads whether OK or
 * cancel was chosen.
 */
package com.jetbrains.intellij.datalore.forms

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.util.trimInMiddle
import javax.swing.JComponent

/** Asks before a notebook is uploaded; OK uploads. */
class PublishingUploadDialog(project: Project, private val myNotebook: VirtualFile) : DialogWrapper(project) {

  init {
    title = DataloreBundle.message("datalore.publishing.upload.dialog.title")
    // init() builds the panel, so the title is set first, and myNotebook is already assigned when
    // createCenterPanel runs.
    init()
  }

  override fun createCenterPanel(): JComponent =
    JBLabel(DataloreBundle.message("datalore.publishing.upload.dialog.text", myNotebook.trimInMiddle()))
}
