/*
 * Collects SSH connection input for a target wizard and turns it into saved configuration on
 * commit. commit first writes an SSH config into the subject, either reusing an existing one or
 * registering a new one. It then names the target from whatever SSH config the subject resolves.
 * The model owns connectionData through Disposer. It keeps the chosen language runtime only as a
 * default configuration, and reads the type back from that configuration.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.execution.target.LanguageRuntimeConfiguration
import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.target.TargetWizardModel
import com.intellij.execution.target.runtimeType
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ssh.config.unified.SshConfigManager
import com.jetbrains.plugins.remotesdk.savePathMappingSettings
import com.jetbrains.plugins.remotesdk.target.ssh.target.SshTargetEnvironmentConfigurationBase
import com.jetbrains.plugins.remotesdk.target.webDeployment.WebDeploymentTargetEnvironmentConfiguration
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager
import com.jetbrains.plugins.webDeployment.config.WebServerConfig
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SshTargetWizardModel(val project: Project,
                           override val subject: SshTargetEnvironmentConfigurationBase,
                           val connectionData: ConnectionData = ConnectionData()) : TargetWizardModel, Disposable {

  init {
    // Registering ties connectionData's disposal to this model, even though this model's own
    // dispose does nothing.
    Disposer.register(this, connectionData)
  }

  /**
   * Default configuration of the selected language runtime type, used for introspection.
   */
  var languageConfigForIntrospection: LanguageRuntimeConfiguration? = null
    private set
  var isCustomToolConfiguration = false

  internal var canUseRsync = false

  internal var useRsync = true
  /**
   * True when the user entered a host and credentials rather than picking an existing SSH config.
   */
  fun authStepHappened(): Boolean = !connectionData.useExistingConfig

  override fun dispose() {}

  /**
   * Order matters: the target name is looked up from the SSH config that the first call stores in
   * the subject.
   */
  override fun commit() {
    saveConnectionDataToEnvironmentConfiguration()
    saveTargetName()
  }

  fun saveConnectionDataToEnvironmentConfiguration() {
    val sshConfig = if (connectionData.useExistingConfig) {
      // Precondition: when useExistingConfig is set, existingConfig must be non-null, or this
      // throws.
      connectionData.existingConfig!!
    }
    else {
      // Registers a new SSH config from the entered host, port, user, auth type and secrets; the
      // port is passed as text.
      SshConfigManager.getInstance(null)
        .register(
          false,
          connectionData.host,
          connectionData.port.toString(),
          null,
          connectionData.username,
          connectionData.authType,
          connectionData.password,
          connectionData.passphrase,
          connectionData.savePassword,
          connectionData.savePassphrase,
          connectionData.privateKey,
          null
        )
    }

    // A web deployment target reaches SSH through a new server entry added to the project, with
    // the subject's path mappings saved for that server; any other target holds the SSH config
    // directly.
    if (subject is WebDeploymentTargetEnvironmentConfiguration) {
      val fileTransferConfig = FileTransferConfig().apply {
        this.sshConfig = sshConfig
      }
      val serverConfig = WebServerConfig(WebServerConfig.getNextId())
        .apply {
          this.setUniqueName(project, sshConfig.name)
          this.fileTransferConfig = fileTransferConfig
        }
      GroupedServersConfigManager.getInstance(project).addServer(serverConfig)
      savePathMappingSettings(project, serverConfig, subject.deploymentPathMappings, true)
      subject.webDeploymentConfig = serverConfig
    }
    else {
      subject.sshConfig = sshConfig
    }
  }

  fun saveTargetName() {
    // Keeps the current display name when no SSH config is found or it has no short name.
    subject.findSshConfig(project)?.presentableShortName?.let {
      subject.displayName = it
    }
  }

  /**
   * Rebuild current tool configuration
   */
  internal fun getCurrentTargetConfiguration(): TargetEnvironmentConfiguration {
    // Works on a temporary copy, so the wizard's unsaved SSH data is applied without changing the
    // subject.
    return subject.copyToTempConfig(project).apply {
      setTempSshData(connectionData.resultingSshUiData)
    }
  }

  internal fun resetLanguageConfigForIntrospection() {
    // Replaces any edited introspection config with a fresh default of the same runtime type.
    languageConfigForIntrospection = this.languageType?.createDefaultConfig()
  }

  /**
   * Backed only by languageConfigForIntrospection: setting null clears it, and reading gives the
   * runtime type of the stored config.
   */
  var languageType: LanguageRuntimeType<*>?
    get() = languageConfigForIntrospection?.runtimeType
    set(value) {
      languageConfigForIntrospection = value?.createDefaultConfig()
    }
}
