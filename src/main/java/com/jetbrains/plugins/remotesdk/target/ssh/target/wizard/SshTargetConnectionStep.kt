/*
 * Collects where the SSH target connects: one of the project's SSH configurations, or a new host,
 * port and user. The widgets are seeded from ConnectionData, isComplete decides when the user can
 * move on, and doCommit copies the trimmed values back. The auth step comes next only when
 * model.authStepHappened() is true; otherwise introspection does.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.config.unified.SshConfigManager
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message
import java.awt.GridLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/** The first step: an existing SSH configuration, or the host, port and user of a new one. */
class SshTargetConnectionStep(model: SshTargetWizardModel) : SshTargetStepBase(model) {
  companion object {
    @JvmStatic
    val ID: Any = SshTargetConnectionStep::class
  }

  private val useExisting = JCheckBox(message("sst.target.connection.step.use.existing"), model.connectionData.useExistingConfig)
  /**
   * The list of configurations is read once, when the step is created, so configurations added
   * later don't appear.
   */
  private val existingConfigs = JComboBox(SshConfigManager.getInstance(model.project).configs.toTypedArray())
  private val hostField = JTextField(model.connectionData.host)
  private val portField = JTextField(model.connectionData.port.toString())
  private val userField = JTextField(model.connectionData.username)

  override fun getStepId(): Any = ID
  override fun getPreviousStepId(): Any? = null
  /**
   * Evaluated on each navigation, so the branch follows the model's current state.
   */
  override fun getNextStepId(): Any = if (model.authStepHappened()) SshTargetAuthStep.ID else SshTargetIntrospectionStep.ID

  override fun _init() {
    super._init()
    setStepDescription(TargetEnvironmentWizardStep.formatStepLabel(1, stepCount, message("sst.target.connection.step.description")))
  }

  /**
   * The port must parse as an integer in 1..65535 after trimming: "22" and " 8022 " pass, while
   * "0", "70000" and "abc" fail.
   */
  override fun isComplete(): Boolean =
    if (useExisting.isSelected) existingConfigs.selectedItem != null
    else hostField.text.isNotBlank() && userField.text.isNotBlank() && portField.text.trim().toIntOrNull() in 1..65535

  override fun createMainPanel(): JComponent = JPanel(GridLayout(0, 2)).apply {
    add(useExisting)
    add(existingConfigs)
    add(JLabel(message("sst.target.connection.step.host")))
    add(hostField)
    add(JLabel(message("sst.target.connection.step.port")))
    add(portField)
    add(JLabel(message("sst.target.connection.step.username")))
    add(userField)
  }

  override fun doCommit(commitType: AbstractWizardStepEx.CommitType?) {
    val data = model.connectionData
    data.useExistingConfig = useExisting.isSelected
    // The selection is stored even when useExisting is off, and resultingSshUiData then ignores
    // it.
    data.existingConfig = existingConfigs.selectedItem as SshConfig?
    data.host = hostField.text.trim()
    // An unparsable port keeps the earlier value, 22 at first, instead of failing.
    portField.text.trim().toIntOrNull()?.let { data.port = it }
    data.username = userField.text.trim()
  }

  override fun getPreferredFocusedComponent(): JComponent = hostField
}
