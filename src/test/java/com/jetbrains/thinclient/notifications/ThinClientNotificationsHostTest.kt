/*
 * Puts a notification into the project's protocol notifications map and checks how the client's
 * notifications service shows it. Without a VM options file, expiring the model expires the shown
 * notification and removes key 7 from the map. When vm.options.file names a file, the entry is
 * removed at once and the shown notification stays unexpired. The property is cleared after each
 * test.
 */
package com.jetbrains.thinclient.notifications

import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.jetbrains.rd.ide.model.NotificationModel
import com.jetbrains.rd.ide.model.notificationsModel
import com.jetbrains.thinclient.protocol.ProjectProtocols
import host.HostApplication
import host.Launcher
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

/** The backend's notifications, shown on the client by the project service the descriptor registers. */
class ThinClientNotificationsHostTest {
  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun clear() {
    System.clearProperty("vm.options.file")
  }

  private fun showOne(): Pair<NotificationModel, Map<Int, NotificationModel>> {
    HostApplication.start()
    val project = Launcher.openProject(dir)
    val model = NotificationModel("Backend", "Indexing", "Indexing is paused", NotificationType.WARNING)
    val notifications = ProjectProtocols.getProtocol(project).notificationsModel.notifications
    // Adding the model to the protocol map is what makes the service show it.
    notifications[7] = model
    return model to notifications
  }

  @Test
  fun `an expired notification is expired on the client and dropped from the model`() {
    val (model, notifications) = showOne()
    // Takes the most recent notification shown, which the test expects to be this one.
    val shown = Notifications.Bus.SHOWN.last()
    assertEquals("Indexing is paused", shown.content)
    assertTrue(7 in notifications)
    // Expiry is set on the model, as the backend would set it.
    model.isExpired.set(true)
    assertTrue(shown.isExpired)
    assertFalse(7 in notifications)
  }

  @Test
  fun `with VM options a notification is dropped from the model at once and stays shown`() {
    // Points the property at an options file that exists. The tests differ only in whether this
    // property is set.
    System.setProperty("vm.options.file", dir.resolve("client.vmoptions").also { it.writeText("-Xmx2g\n") }.toString())
    val (_, notifications) = showOne()
    assertFalse(7 in notifications)
    assertFalse(Notifications.Bus.SHOWN.last().isExpired)
  }
}
