/*
 * Ends the wizard by showing which language runtime introspection set up, or a message that there
 * is none, and commits nothing.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.intellij.execution.target.getRuntimeType
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message
import javax.swing.JComponent
import javax.swing.JLabel

/** The last step: the language runtime that introspection configured on the target. */
class SshTargetLanguageStep(model: SshTargetWizardModel) : SshTargetStepBase(model) {
  companion object {
    @JvmStatic
    val ID: Any = SshTargetLanguageStep::class
  }

  /**
   * Filled in _init rather than at construction, so it shows the model as it is when the step is
   * initialised.
   */
  private val runtimeLabel = JLabel()

  override fun getStepId(): Any = ID
  override fun getPreviousStepId(): Any = SshTargetIntrospectionStep.ID
  override fun getNextStepId(): Any? = null
  override fun isComplete(): Boolean = true

  override fun _init() {
    super._init()
    setStepDescription(TargetEnvironmentWizardStep.formatStepLabel(stepCount, stepCount, message("sst.target.language.step.description")))
    // A null anywhere in the chain (no language config, no runtime type or no display name) falls
    // back to the no-runtime message.
    runtimeLabel.text = model.languageConfigForIntrospection?.getRuntimeType()?.displayName?.let { message("sst.target.language.step.runtime.0", it) }
                        ?: message("sst.target.language.step.no.runtime")
  }

  override fun createMainPanel(): JComponent = runtimeLabel

  override fun doCommit(commitType: AbstractWizardStepEx.CommitType?) {
  }
}
