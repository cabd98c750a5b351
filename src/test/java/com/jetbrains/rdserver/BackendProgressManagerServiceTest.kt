/*
 * Queues a background task twice, first with no remote client and then with a guest project
 * session open. From inside the task's run it records what the service maps the task's indicator
 * to. With no client the indicator maps to no task and no delegate. With the guest it maps to the
 * running task and to a delegate that carries the indicator's text. Both maps are empty once the
 * task has finished.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A task's progress window is tied to the task and to its progress for the clients while it runs (the descriptor's listener). */
class BackendProgressManagerServiceTest {
  /**
   * The service is looked up on each access, from the application the test started.
   */
  private val service get() = ApplicationManager.getApplication().getService(BackendProgressManagerService::class.java)

  /**
   * Returns two values seen during run: whether the indicator maps to this very task, and the
   * mapped delegate's text or null.
   */
  private fun runTask(application: HostApplication, project: HostProject, text: String): List<Any?> {
    val seen = mutableListOf<Any?>()
    val task = object : Task.Backgroundable(project, "Indexing") {
      override fun run(indicator: ProgressIndicator) {
        seen += service.originalProgressToTaskMap[indicator] === this
        seen += service.originalProgressToDelegateMap[indicator]?.text
      }
    }
    task.indicator.text = text
    task.queue()
    // Waits up to 10 000 ms for the queued task to finish, so seen is filled before it is
    // returned.
    application.waitForIdle(10_000)
    return seen
  }

  @Test
  fun `a running task's window maps to the task and the clients' progress while a client is joined`(@TempDir dir: Path) {
    val application = HostApplication.start()
    val project = HostProject(dir)
    assertEquals(listOf(false, null), runTask(application, project, "first"))

    val guest = RemoteProjectSession(project, RemoteAppSession(Protocol("guest"), isGuest = true))
    ClientSessionsManager.projectSessionOpened(guest)
    try {
      assertEquals(listOf(true, "files"), runTask(application, project, "files"))
      assertTrue(service.originalProgressToTaskMap.isEmpty())
      assertTrue(service.originalProgressToDelegateMap.isEmpty())
    }
    finally {
      // Closing the guest session in finally keeps it from carrying into later tests when an
      // assertion fails.
      ClientSessionsManager.projectSessionClosed(guest)
    }
  }
}
