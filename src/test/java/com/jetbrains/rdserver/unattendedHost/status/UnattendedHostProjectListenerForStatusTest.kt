/*
 * Checks the UnattendedHostProjectListenerForStatus startup activity, taken from the registered
 * postStartupActivity extensions. In unattended mode, its execute call keeps running while the
 * project is open, with the project's base path in UnattendedHostRecentTrackingHelper's tracked
 * set. Once the project is disposed, the call returns and the path is removed. In attended mode,
 * execute returns within the timeout and nothing is tracked.
 */
package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import host.HostApplication
import host.HostProject
import host.PluginRegistry
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The startup activity the descriptor registers to keep the status of an unattended host's projects. */
class UnattendedHostProjectListenerForStatusTest {
  /**
   * single() also checks that the activity is registered exactly once.
   */
  private fun activity() = PluginRegistry.getInstance().extensions("com.intellij.postStartupActivity")
    .filterIsInstance<UnattendedHostProjectListenerForStatus>().single() as ProjectActivity

  @Test
  fun `an unattended host tracks a project while it is open`(@TempDir dir: Path) = runBlocking {
    HostApplication.start()
    UnattendedHostManager.getInstance().isUnattendedMode = true
    val project = HostProject(dir)
    // execute runs inside async because it does not return until the project closes.
    val loop = async { activity().execute(project) }
    // This polls until tracking has begun; the timeout turns a hang into a failure.
    withTimeout(5000) { while (project.basePath !in UnattendedHostRecentTrackingHelper.trackedProjects) delay(10) }
    project.dispose()
    // Disposing the project must end the loop; otherwise this await times out.
    withTimeout(5000) { loop.await() }
    assertFalse(project.basePath in UnattendedHostRecentTrackingHelper.trackedProjects)
  }

  @Test
  fun `an attended IDE tracks nothing`(@TempDir dir: Path) = runBlocking {
    HostApplication.start()
    val project = HostProject(dir)
    withTimeout(5000) { activity().execute(project) }
    // This relies on the tracked set being empty when the test starts.
    assertTrue(UnattendedHostRecentTrackingHelper.trackedProjects.isEmpty())
  }
}
