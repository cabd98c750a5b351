package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle.message

/** A step of the SSH target wizard: it reads and fills the wizard's model. */
abstract class SshTargetStepBase(protected val model: SshTargetWizardModel) : TargetEnvironmentWizardStep(message("sst.target.wizard.title")) {
  /** How many steps the wizard has: with the authentication step when new credentials are entered. */
  protected val stepCount: Int get() = if (model.authStepHappened()) 4 else 3
}
