/*
 * Lets the user pick how a new SSH connection authenticates and enter what that choice needs. The
 * widgets start from the shared ConnectionData, isComplete gates moving on by the chosen type, and
 * doCommit writes the choice back while dropping secrets that don't belong to it.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.intellij.remote.AuthType
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message
import java.awt.GridLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JPasswordField
import javax.swing.JTextField

/** The second step, for new credentials: how to authenticate (password, key pair, or the OpenSSH agent and config). */
class SshTargetAuthStep(model: SshTargetWizardModel) : SshTargetStepBase(model) {
  companion object {
    @JvmStatic
    val ID: Any = SshTargetAuthStep::class
  }

  /**
   * The widgets are built once from the model at construction, so later model changes don't
   * refresh them.
   */
  private val authType = JComboBox(AuthType.values()).apply { selectedItem = model.connectionData.authType }
  private val passwordField = JPasswordField(model.connectionData.password.orEmpty())
  private val savePassword = JCheckBox(message("sst.target.auth.step.save.password"), model.connectionData.savePassword)
  private val privateKeyField = JTextField(model.connectionData.privateKey.orEmpty())
  private val passphraseField = JPasswordField(model.connectionData.passphrase.orEmpty())

  override fun getStepId(): Any = ID
  override fun getPreviousStepId(): Any = SshTargetConnectionStep.ID
  override fun getNextStepId(): Any = SshTargetIntrospectionStep.ID

  override fun _init() {
    super._init()
    // Always numbered 2 of stepCount.
    setStepDescription(TargetEnvironmentWizardStep.formatStepLabel(2, stepCount, message("sst.target.auth.step.description")))
  }

  /**
   * Any other AuthType needs no input. A whitespace-only password passes, while the key path needs
   * a non-blank character.
   */
  override fun isComplete(): Boolean = when (authType.selectedItem) {
    AuthType.PASSWORD -> passwordField.password.isNotEmpty()
    AuthType.KEY_PAIR -> privateKeyField.text.isNotBlank()
    else -> true
  }

  override fun createMainPanel(): JComponent = JPanel(GridLayout(0, 2)).apply {
    add(JLabel(message("sst.target.auth.step.auth.type")))
    add(authType)
    add(JLabel(message("sst.target.auth.step.password")))
    add(passwordField)
    add(JLabel())
    add(savePassword)
    add(JLabel(message("sst.target.auth.step.private.key")))
    add(privateKeyField)
    add(JLabel(message("sst.target.auth.step.passphrase")))
    add(passphraseField)
  }

  override fun doCommit(commitType: AbstractWizardStepEx.CommitType?) {
    val data = model.connectionData
    data.authType = authType.selectedItem as AuthType
    // Secrets of the type not chosen become null, so switching to key pair drops a typed password.
    data.password = String(passwordField.password).takeIf { data.authType == AuthType.PASSWORD }
    data.savePassword = savePassword.isSelected
    data.privateKey = privateKeyField.text.trim().takeIf { data.authType == AuthType.KEY_PAIR }
    // An empty passphrase is stored as null. Saving the passphrase follows the save-password box:
    // a key pair with passphrase "x" and the box ticked gives savePassphrase true, and an empty
    // passphrase gives false.
    data.passphrase = String(passphraseField.password).takeIf { data.authType == AuthType.KEY_PAIR && it.isNotEmpty() }
    data.savePassphrase = data.passphrase != null && data.savePassword
  }

  override fun getPreferredFocusedComponent(): JComponent = passwordField
}
