/*
 * Shows a sign-in prompt with the Datalore logo, a bold title and a description, with Continue as
 * its OK button. A left-side Terms action opens the terms page in the browser while the dialog
 * stays open.
 */
package com.jetbrains.intellij.datalore.forms

import com.intellij.CommonBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBLabel
import com.intellij.ui.layout.panel
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.DataloreViewRequests
import com.jetbrains.intellij.datalore.util.DATALORE_LOGO
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.JComponent

class PublishingSignInDialog(project: Project,
                             private var myConfirmationToken: String) : DialogWrapper(project) {

  init {
    title = DataloreBundle.message("datalore.publishing.sign_in.title")
    isResizable = false
    setOKButtonText(CommonBundle.getContinueButtonText())
    init()
  }

  /**
   * Actions returned here are placed on the left of the button row, apart from Continue and
   * Cancel.
   */
  override fun createLeftSideActions(): Array<Action> {
    return arrayOf(TermsAction())
  }

  override fun createCenterPanel(): JComponent {
    val dataloreLogo = JBLabel(DATALORE_LOGO)

    return panel {
      row {
        dataloreLogo()
        cell(isVerticalFlow = true) {
          label(DataloreBundle.message("datalore.publishing.sign_in.text.description.title"), bold = true)
          label(DataloreBundle.message("datalore.publishing.sign_in.text.description"))
        }
      }
    }
  }

  private inner class TermsAction : DialogWrapperAction(DataloreBundle.message("datalore.publishing.common_dialog.text.terms")) {

    /**
     * Only opens the browser; it does not close the dialog or change its exit code.
     */
    override fun doAction(e: ActionEvent?) {
      BrowserUtil.browse(DataloreViewRequests.termsUrl)
    }
  }

}
