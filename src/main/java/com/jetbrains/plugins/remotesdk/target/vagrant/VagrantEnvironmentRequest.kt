/*
 * Adapts an SSH environment request into a Vagrant one. Volumes, port bindings, preparation
 * callbacks and duplication all go to the wrapped SSH request. The platform and project path come
 * from the Vagrant configuration instead. Preparing the environment prepares the SSH environment
 * first, then wraps it together with this request.
 */
package com.jetbrains.plugins.remotesdk.target.vagrant

import com.intellij.execution.ExecutionException
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetEnvironmentRequest
import com.intellij.execution.target.TargetPlatform
import com.intellij.execution.target.TargetProgressIndicator
import com.jetbrains.plugins.remotesdk.target.ssh.target.SshRemoteEnvironmentRequest

class VagrantEnvironmentRequest(override val configuration: VagrantEnvironmentConfiguration,
                                private val sshRequest: SshRemoteEnvironmentRequest
) : TargetEnvironmentRequest {

  override fun getDefaultVolume(): TargetEnvironmentRequest.Volume {
    return sshRequest.defaultVolume
  }

  override fun onEnvironmentPrepared(callback: (TargetEnvironment, TargetProgressIndicator) -> Unit) {
    sshRequest.onEnvironmentPrepared(callback)
  }

  override fun getTargetPlatform(): TargetPlatform {
    // The platform is the guest machine's, taken from the configuration rather than from the SSH
    // request.
    return configuration.guestMachinePlatform
  }

  /**
   * Reads and writes go straight to the configuration's projectRootOnTarget, so setting this
   * changes the configuration itself.
   */
  override var projectPathOnTarget: String by configuration::projectRootOnTarget

  override fun getUploadVolumes(): MutableSet<TargetEnvironment.UploadRoot> {
    return sshRequest.uploadVolumes
  }

  override fun getDownloadVolumes(): MutableSet<TargetEnvironment.DownloadRoot> {
    return sshRequest.downloadVolumes
  }

  override fun getTargetPortBindings(): MutableSet<TargetEnvironment.TargetPortBinding> {
    return sshRequest.targetPortBindings
  }

  override fun getLocalPortBindings(): MutableSet<TargetEnvironment.LocalPortBinding> {
    return sshRequest.localPortBindings
  }

  override fun duplicate(): TargetEnvironmentRequest {
    // The copy comes from the SSH request alone, so it is not a VagrantEnvironmentRequest.
    return sshRequest.duplicate()
  }

  @Throws(ExecutionException::class)
  override fun prepareEnvironment(progressIndicator: TargetProgressIndicator): TargetEnvironment {
    // An ExecutionException from SSH preparation propagates, and no Vagrant environment is
    // created.
    val sshEnvironment = sshRequest.prepareEnvironment(progressIndicator)
    return VagrantEnvironment(this, sshEnvironment)
  }
}
