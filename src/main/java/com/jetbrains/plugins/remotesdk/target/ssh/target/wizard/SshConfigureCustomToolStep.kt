package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message
import javax.swing.JComponent
import javax.swing.JLabel

/** The last step of a target made for a custom tool: the connection is ready, with no language runtime to set up. */
class SshConfigureCustomToolStep(model: SshTargetWizardModel) : SshTargetStepBase(model) {
  companion object {
    @JvmStatic
    val ID: Any = SshConfigureCustomToolStep::class
  }

  override fun getStepId(): Any = ID
  override fun getPreviousStepId(): Any = SshTargetIntrospectionStep.ID
  override fun getNextStepId(): Any? = null
  override fun isComplete(): Boolean = true

  override fun _init() {
    super._init()
    setStepDescription(TargetEnvironmentWizardStep.formatStepLabel(stepCount, stepCount, message("sst.target.custom.tool.step.description")))
  }

  override fun createMainPanel(): JComponent = JLabel(message("sst.target.custom.tool.step.ready.0", model.connectionData.resultingCredentialsLine))

  override fun doCommit(commitType: AbstractWizardStepEx.CommitType?) {
  }
}
