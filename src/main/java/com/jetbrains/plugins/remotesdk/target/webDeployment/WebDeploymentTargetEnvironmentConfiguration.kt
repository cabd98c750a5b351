package com.jetbrains.plugins.remotesdk.target.webDeployment

import com.intellij.openapi.project.Project
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.PathMapping
import com.jetbrains.plugins.remotesdk.target.ssh.target.SshTargetEnvironmentConfigurationBase
import com.jetbrains.plugins.webDeployment.config.WebServerConfig

/** A target reached through a deployment server of the project, with the folders it maps. */
class WebDeploymentTargetEnvironmentConfiguration : SshTargetEnvironmentConfigurationBase() {
  var deploymentPathMappings: List<PathMapping> = emptyList()
  var webDeploymentConfig: WebServerConfig? = null

  override fun findSshConfig(project: Project): SshConfig? = webDeploymentConfig?.fileTransferConfig?.sshConfig ?: super.findSshConfig(project)
}
