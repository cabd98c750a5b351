// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target

import com.intellij.execution.ExecutionException

/** What a run needs from a target (volumes, port bindings); preparing it gives the environment. */
interface TargetEnvironmentRequest {
  /** A folder shared between this machine and the target. */
  interface Volume

  val configuration: TargetEnvironmentConfiguration?

  var projectPathOnTarget: String

  fun getDefaultVolume(): Volume

  fun getTargetPlatform(): TargetPlatform

  fun getUploadVolumes(): MutableSet<TargetEnvironment.UploadRoot>

  fun getDownloadVolumes(): MutableSet<TargetEnvironment.DownloadRoot>

  fun getTargetPortBindings(): MutableSet<TargetEnvironment.TargetPortBinding>

  fun getLocalPortBindings(): MutableSet<TargetEnvironment.LocalPortBinding>

  /** The callback runs once the environment is prepared. */
  fun onEnvironmentPrepared(callback: (TargetEnvironment, TargetProgressIndicator) -> Unit)

  fun duplicate(): TargetEnvironmentRequest

  @Throws(ExecutionException::class)
  fun prepareEnvironment(progressIndicator: TargetProgressIndicator): TargetEnvironment
}
