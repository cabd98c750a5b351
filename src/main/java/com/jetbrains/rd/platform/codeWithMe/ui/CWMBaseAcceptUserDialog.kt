package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.codeWithMe.token.ConnectionToken
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import java.util.concurrent.CompletableFuture
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Asks the user of this IDE whether the guest [userName] may join; [result] completes with the answer (accepted only
 * with OK) when the dialog closes.
 */
open class CWMBaseAcceptUserDialog(project: Project, private val userName: String, val clientId: ClientId) : DialogWrapper(project) {
  val result: CompletableFuture<Boolean> = CompletableFuture()

  private var fingerprint: String? = null
  private var permissions: String? = null
  private var token: ConnectionToken? = null

  init {
    title = CodeWithMePlatformBundle.message("accept.user.dialog.title")
    setOKButtonText(CodeWithMePlatformBundle.message("accept.user.dialog.accept"))
  }

  fun setFingerprintString(fingerprint: String) {
    this.fingerprint = fingerprint
  }

  /** The invitation the guest joined with, and the text of its permissions where there is one. */
  fun setToken(permissions: String?, token: ConnectionToken?) {
    this.permissions = permissions
    this.token = token
  }

  override fun show() {
    init()
    super.show()
  }

  override fun createCenterPanel(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(JLabel(CodeWithMePlatformBundle.message("accept.user.dialog.text", userName)))
    fingerprint?.let { add(JLabel(CodeWithMePlatformBundle.message("accept.user.dialog.fingerprint", it))) }
    if (token != null) permissions?.let { add(JLabel(CodeWithMePlatformBundle.message("accept.user.dialog.permissions", it))) }
  }

  override fun dispose() {
    result.complete(isOK)
  }
}
