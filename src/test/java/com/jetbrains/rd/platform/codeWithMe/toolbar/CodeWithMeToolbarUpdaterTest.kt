/*
 * Checks that opening a project through Launcher makes an ActionToolbarImpl, created before the
 * project, update its actions. The update must run on the AWT event thread with the local
 * ClientId. The action records what it saw and counts down a latch, so the test thread can wait up
 * to ten seconds without polling.
 */
package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import host.HostApplication
import host.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CodeWithMeToolbarUpdaterTest {
  @Test
  fun `opening a project updates every toolbar on the event thread as the local client`(@TempDir dir: Path) {
    // Released by the first update call; the test waits on it.
    val updated = CountDownLatch(1)
    var seen: Pair<ClientId?, Boolean>? = null
    val action = object : AnAction("Follow") {
      override fun update(e: AnActionEvent) {
        // Captured inside update, because the client id and the thread only mean something in the
        // context the updater chose for the call.
        seen = ClientId.currentOrNull to EventQueue.isDispatchThread()
        // Disabling here leaves a visible trace to check later in the toolbar's stored
        // presentation.
        e.presentation.isEnabled = false
        updated.countDown()
      }
      override fun actionPerformed(e: AnActionEvent) {}
    }
    val toolbar = ActionToolbarImpl("test", object : ActionGroup() {
      override fun getChildren(e: AnActionEvent?): Array<AnAction> = arrayOf(action)
    })

    HostApplication.start()
    Launcher.openProject(dir)

    // Fails after ten seconds if no update arrives, rather than hanging.
    assertTrue(updated.await(10, TimeUnit.SECONDS))
    assertEquals(ClientId.localId to true, seen)
    // An empty invokeAndWait returns only after the events queued before it have run. The toolbar
    // has therefore applied the presentation from update before it is read.
    EventQueue.invokeAndWait {}
    assertEquals(false, toolbar.presentations.getValue(action).isEnabled)
  }
}
