/*
 * Runs the registered post-startup ThinClientStartupActivity on a temp project and collects the
 * notifications of its group shown during that run. A "Settings imported" notification appears
 * only when idea.config.imported is true and the project is still open. The property is cleared
 * after each test.
 */
package com.jetbrains.thinclient.editors

import com.intellij.notification.Notifications
import com.intellij.openapi.startup.ProjectActivity
import host.HostApplication
import host.HostProject
import host.PluginRegistry
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The client's startup activity the descriptor registers: it tells about the settings the host imported. */
class ThinClientStartupActivityTest {
  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun clear() {
    System.clearProperty("idea.config.imported")
  }

  private fun activity() = PluginRegistry.getInstance().extensions("com.intellij.postStartupActivity")
    .filterIsInstance<ThinClientStartupActivity>().single() as ProjectActivity

  private fun shownOnStart(dispose: Boolean) = runBlocking {
    HostApplication.start()
    val project = HostProject(dir)
    // Disposing the project before the run plays a project that was closed while the activity was
    // pending.
    if (dispose) project.dispose()
    // Only notifications added after this count are kept, so earlier runs sharing the same list
    // don't count.
    val before = Notifications.Bus.SHOWN.size
    activity().execute(project)
    Notifications.Bus.SHOWN.drop(before).filter { it.groupId == ThinClientStartupActivity.NOTIFICATION_GROUP }
  }

  @Test
  fun `a start that imported settings tells so`() {
    System.setProperty("idea.config.imported", "true")
    assertEquals(listOf("Settings imported"), shownOnStart(dispose = false).map { it.title })
  }

  @Test
  fun `no import, or a project closed meanwhile, tells nothing`() {
    assertEquals(0, shownOnStart(dispose = false).size)
    System.setProperty("idea.config.imported", "true")
    assertEquals(0, shownOnStart(dispose = true).size)
  }
}
