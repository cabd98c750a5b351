/*
 * Checks what SshTargetWizardModel.commit writes into the target configuration. For a web
 * deployment target, it registers a deployment server built from the typed connection data,
 * carries the target's path mappings over to that server and names the target after it. For a
 * plain SSH target with a chosen existing SSH configuration, it keeps that configuration object.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target.wizard

import com.intellij.remote.AuthType
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.PathMapping
import com.jetbrains.plugins.remotesdk.target.ssh.target.SshTargetEnvironmentConfigurationBase
import com.jetbrains.plugins.remotesdk.target.webDeployment.WebDeploymentTargetEnvironmentConfiguration
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class SshTargetWizardModelTest {
  @Test
  fun `an entered host becomes a deployment server of the web deployment target`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val mapping = PathMapping(dir.toString(), "/srv/app")
    // The mapping is set on the target before commit, so its transfer to the new server can be
    // checked.
    val subject = WebDeploymentTargetEnvironmentConfiguration().apply { deploymentPathMappings = listOf(mapping) }
    val model = SshTargetWizardModel(project, subject)
    model.connectionData.apply { host = "localhost"; port = 2222; username = "dev" }
    model.commit()
    // single() fails unless commit added exactly one server to this fresh project.
    val server = GroupedServersConfigManager.getInstance(project).servers.single()
    // The target holds the registered server object itself.
    assertSame(server, subject.webDeploymentConfig)
    // The name is user@host:port, so "dev", "localhost" and 2222 give "dev@localhost:2222".
    assertEquals("dev@localhost:2222", server.name)
    assertEquals(listOf(mapping), GroupedServersConfigManager.getInstance(project).getPathMappings(server.id))
    assertEquals("dev@localhost:2222", subject.displayName)
  }

  @Test
  fun `a chosen SSH configuration is kept by a plain SSH target`(@TempDir dir: Path) {
    HostApplication.start()
    val existing = SshConfig("id", "localhost", 22, "root", AuthType.OPEN_SSH, null)
    val subject = SshTargetEnvironmentConfigurationBase()
    val model = SshTargetWizardModel(HostProject(dir), subject)
    // Only the existing-config fields are set; host, port and user stay unset, so the display name
    // has to come from the chosen configuration.
    model.connectionData.apply { useExistingConfig = true; existingConfig = existing }
    model.commit()
    assertSame(existing, subject.sshConfig)
    // "root", "localhost" and 22 from the configuration give "root@localhost:22".
    assertEquals("root@localhost:22", subject.displayName)
  }
}
