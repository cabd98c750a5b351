/*
 * Shows the access settings of a published notebook: whether it is public or private, a button to
 * flip that, and its link with open and copy controls. Flipping runs the privacy update on a
 * SwingWorker through the dialog's own HTTP client, with the dialog's actions disabled until it
 * finishes. On success the returned state replaces myState and the label and button text are
 * refreshed. Failures are handed back to the UI thread: a missing notebook or an invalid token
 * closes the dialog with its own exit code after cleanup, and a null response shows an error
 * balloon. The HTTP client lives as long as the dialog and is closed in dispose.
 */
package com.jetbrains.intellij.datalore.forms

import com.intellij.CommonBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.Link
import com.intellij.ui.layout.panel
import com.intellij.util.concurrency.SwingWorker
import com.intellij.util.ui.UIUtil
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.InvalidTokenException
import com.jetbrains.intellij.datalore.api.NotExistingNotebookException
import com.jetbrains.intellij.datalore.api.NullResponseException
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.util.DATALORE_LOGO
import com.jetbrains.intellij.datalore.util.IconLinkLabel
import com.jetbrains.intellij.datalore.util.NotificationUtil
import com.jetbrains.intellij.datalore.util.copyToClipboard
import com.jetbrains.intellij.datalore.util.cropWithEnding
import com.jetbrains.intellij.datalore.util.trimInMiddle
import org.apache.http.impl.client.CloseableHttpClient
import org.apache.http.impl.client.HttpClients
import javax.swing.Action
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * myState is a var because each successful toggle replaces it with the state the service returns,
 * and the label, button and link handlers all read it at use time.
 */
class PublishingShareSettingsDialog(private val myProject: Project,
                                    private val myNotebook: VirtualFile,
                                    private var myState: PublishingService.PublishedNotebookState) : DialogWrapper(myProject, false) {

  private val myPublishingService = PublishingService.getInstance(myProject)
  private val myAuthService = AuthService.getInstance()
  private val myPrivacyLabel = JBLabel()
  private val myChangePrivacyButton = JButton()

  /**
   * One client serves every privacy request made from this dialog and is closed only in dispose,
   * so requests must not be started after disposal.
   */
  private val myClient: CloseableHttpClient = HttpClients.createDefault()

  init {
    title = DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.title")
    isResizable = false
    // Runs before init(), which builds the center panel, so the label and button already carry
    // text when they are laid out.
    updatePrivacyText()
    initButtons()
    init()
  }

  private fun initButtons() {
    // The OK action serves only as Close, since createActions returns nothing else.
    setOKButtonText(CommonBundle.getCloseButtonText())
    myChangePrivacyButton.addActionListener { changePrivacy() }
  }

  private fun changePrivacy() {
    // Disabling both the toggle and Close keeps a second request from starting, or the dialog from
    // closing, while one is in flight; finished() re-enables them.
    disableActions()

    val worker = object : SwingWorker<PublishingService.PublishedNotebookState?>() {

      override fun construct(): PublishingService.PublishedNotebookState? {
        return try {
          // Asks for the opposite of the current flag, e.g. public = true sends false, so the
          // request always means "toggle".
          myPublishingService.updatePrivacy(myNotebook, !myState.`public`, myClient)
        }
        catch (e: NotExistingNotebookException) {
          // construct runs off the UI thread, so handlers that touch the dialog are posted to it;
          // returning null tells finished() to keep the old state.
          UIUtil.invokeLaterIfNeeded { onNotebookDoesntExist() }
          null
        }
        catch (e: InvalidTokenException) {
          UIUtil.invokeLaterIfNeeded { onInvalidToken() }
          null
        }
        catch (e: NullResponseException) {
          UIUtil.invokeLaterIfNeeded { onNullResponseException() }
          null
        }
      }

      override fun finished() {
        get()?.let {
          myState = it
          updatePrivacyText()
        }
        // Re-enabled whatever the outcome, including after a failure that showed a balloon.
        enableActions()
      }
    }
    worker.start()
  }

  private fun updatePrivacyText() {
    myPrivacyLabel.text = if (myState.`public`) DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.text.privacy.public")
    else DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.text.privacy.private")
    myChangePrivacyButton.text = if (myState.`public`) DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.button.privacy.unshare")
    else DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.button.privacy.share")
  }

  private fun onNotebookDoesntExist() {
    myPublishingService.removeNotebookState(myNotebook)
    // The notification title embeds the notebook passed through trimInMiddle(23) rather than the
    // full value.
    myPublishingService.fireNotebookDeletedNotification(myNotebook, DataloreBundle.message("datalore.publishing.manage_access_rights.notification.error.title", myNotebook.trimInMiddle(23)))
    // A distinct exit code lets the caller tell this outcome apart from a normal Close.
    close(NOTEBOOK_DOESNT_EXIST_EXIT_CODE)
  }

  private fun onInvalidToken() {
    myAuthService.fireInvalidTokenNotification(myProject)
    // Sign-out follows the notification, and the dialog then closes with its own exit code.
    myAuthService.publishingSignOut()
    close(INVALID_TOKEN_EXIT_CODE)
  }

  private fun onNullResponseException() {
    val popup = JBPopupFactory.getInstance()
        .createBalloonBuilder(JPanel().apply {
          // The panel background and the balloon fill both use the error background so the balloon
          // looks uniform; it fades after 5000 ms and is anchored on the toggle button.
          background = MessageType.ERROR.popupBackground
          add(JBLabel(DataloreBundle.message("datalore.publishing.manage_access_rights.popup.privacy_update_error")))
        })
        .setFadeoutTime(5000)
        .setFillColor(MessageType.ERROR.popupBackground)
        .createBalloon()

    popup.showInCenterOf(myChangePrivacyButton)
  }

  private fun disableActions() {
    myChangePrivacyButton.isEnabled = false
    isOKActionEnabled = false
  }

  private fun enableActions() {
    myChangePrivacyButton.isEnabled = true
    isOKActionEnabled = true
  }

  override fun dispose() {
    // The shared client is closed before the base dialog is disposed.
    myClient.close()
    super.dispose()
  }

  override fun createCenterPanel(): JComponent {
    val dataloreLogo = JBLabel(DATALORE_LOGO)

    val copyIcon = IconLinkLabel<String?>().apply {
      setIcon(AllIcons.Actions.Copy)
      setListener(
          { _, _ ->
            copyToClipboard(myState.link)
            NotificationUtil.fireOkNotification(myProject, DataloreBundle.message("datalore.publishing.common_dialog.notification.copied"))
          }, null)
    }

    val privacyPanel = JPanel().apply {
      add(myPrivacyLabel)
      add(myChangePrivacyButton)
    }

    val linkPanel = JPanel().apply {
      // The link text is cropped for display, but clicking opens the full myState.link.
      add(Link(myState.link.cropWithEnding()) { BrowserUtil.browse(myState.link) }.apply { isFocusable = true })
      add(copyIcon)
    }

    return panel {
      row {
        dataloreLogo()
        cell(isVerticalFlow = true) {
          label(DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.text.title"), bold = true)
          label(DataloreBundle.message("datalore.publishing.manage_access_rights.dialog.text.description"))
          privacyPanel()
          linkPanel()
        }
      }
    }
  }

  override fun createActions(): Array<Action> {
    // Only the Close (OK) action is shown; there is no Cancel button.
    return arrayOf(okAction)
  }

  companion object {
    /**
     * Extra close codes beside DialogWrapper's standard OK (0) and Cancel (1), used when a failure
     * forces the dialog shut.
     */
    const val NOTEBOOK_DOESNT_EXIST_EXIT_CODE = 2
    const val INVALID_TOKEN_EXIT_CODE = 3
  }

}
