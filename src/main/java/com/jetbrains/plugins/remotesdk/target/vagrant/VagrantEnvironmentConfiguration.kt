package com.jetbrains.plugins.remotesdk.target.vagrant

import com.intellij.execution.Platform
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.target.TargetPlatform

/** A Vagrant machine as a target: the guest's platform and the folder the project is synced to on it. */
class VagrantEnvironmentConfiguration : TargetEnvironmentConfiguration() {
  var guestMachinePlatform: TargetPlatform = TargetPlatform(Platform.UNIX)

  var projectRootOnTarget: String = ""
}
