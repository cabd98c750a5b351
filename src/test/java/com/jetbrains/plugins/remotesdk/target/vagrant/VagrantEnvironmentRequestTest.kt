/*
 * Checks that VagrantEnvironmentRequest sits on top of an SSH request. Upload volumes and prepared
 * environments pass through the SSH side, while the project path and the target platform live in
 * the Vagrant configuration. Preparing the request yields a VagrantEnvironment that wraps the SSH
 * environment, and listeners receive the SSH environment.
 */
package com.jetbrains.plugins.remotesdk.target.vagrant

import com.intellij.execution.Platform
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetPlatform
import com.intellij.execution.target.TargetProgressIndicator
import com.jetbrains.plugins.remotesdk.target.ssh.target.SshRemoteEnvironmentRequest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.nio.file.Path

class VagrantEnvironmentRequestTest {
  @Test
  fun `a Vagrant request prepares the SSH environment and takes its platform and project path from the configuration`() {
    val configuration = VagrantEnvironmentConfiguration().apply { guestMachinePlatform = TargetPlatform(Platform.WINDOWS) }
    val sshRequest = SshRemoteEnvironmentRequest(configuration)
    val request = VagrantEnvironmentRequest(configuration, sshRequest)

    // This writes through to the configuration's projectRootOnTarget, which is checked below.
    request.projectPathOnTarget = "/vagrant/app"
    request.getUploadVolumes() += TargetEnvironment.UploadRoot(Path.of("src"), "/vagrant/app/src")
    val prepared = mutableListOf<TargetEnvironment>()
    request.onEnvironmentPrepared { environment, _ -> prepared += environment }

    assertEquals("/vagrant/app", configuration.projectRootOnTarget)
    assertEquals(TargetPlatform(Platform.WINDOWS), request.getTargetPlatform())
    // A duplicate reports the same upload volumes as the SSH request it was built on.
    assertEquals(sshRequest.uploadVolumes, request.duplicate().getUploadVolumes())

    // This progress indicator ignores all output.
    val environment = request.prepareEnvironment(TargetProgressIndicator { _, _ -> }) as VagrantEnvironment
    assertSame(request, environment.request)
    // The listener was called once, and it got the SSH environment rather than the
    // VagrantEnvironment.
    assertEquals(listOf(environment.sshEnvironment), prepared)
  }
}
