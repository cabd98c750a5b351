package com.jetbrains.plugins.remotesdk.target.ssh.target

import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.openapi.project.Project
import com.intellij.ssh.config.unified.SshConfig

/** A target reached over SSH: the SSH configuration it connects with, and whether files go over rsync. */
open class SshTargetEnvironmentConfigurationBase : TargetEnvironmentConfiguration() {
  var sshConfig: SshConfig? = null
  var useRsync = true
  private var tempSshData: SshConfig? = null

  /** The SSH configuration the target connects with: data set on a temporary copy first. */
  open fun findSshConfig(project: Project): SshConfig? = tempSshData ?: sshConfig

  /** A copy to try unsaved SSH data on, leaving this configuration as it is. */
  fun copyToTempConfig(project: Project): SshTargetEnvironmentConfigurationBase = SshTargetEnvironmentConfigurationBase().also {
    it.displayName = displayName
    it.sshConfig = findSshConfig(project)
    it.useRsync = useRsync
  }

  fun setTempSshData(data: SshConfig) {
    tempSshData = data
  }
}
