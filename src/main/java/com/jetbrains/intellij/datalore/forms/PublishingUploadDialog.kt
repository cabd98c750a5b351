package com.jetbrains.intellij.datalore.forms

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.intellij.ui.layout.panel
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.DataloreViewRequests
import com.jetbrains.intellij.datalore.util.DATALORE_LOGO
import com.jetbrains.intellij.datalore.util.trimInMiddle
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.JComponent

/** Asks before a notebook is uploaded; OK uploads. */
class PublishingUploadDialog(project: Project, private val myNotebook: VirtualFile) : DialogWrapper(project) {

  init {
    title = DataloreBundle.message("datalore.publishing.upload.dialog.title")
    isResizable = false
    init()
  }

  override fun createLeftSideActions(): Array<Action> {
    return arrayOf(TermsAction())
  }

  override fun createCenterPanel(): JComponent {
    val dataloreLogo = JBLabel(DATALORE_LOGO)

    return panel {
      row {
        dataloreLogo()
        label(DataloreBundle.message("datalore.publishing.upload.dialog.text", myNotebook.trimInMiddle()))
      }
    }
  }

  private inner class TermsAction : DialogWrapperAction(DataloreBundle.message("datalore.publishing.common_dialog.text.terms")) {

    override fun doAction(e: ActionEvent?) {
      BrowserUtil.browse(DataloreViewRequests.termsUrl)
    }
  }
}
