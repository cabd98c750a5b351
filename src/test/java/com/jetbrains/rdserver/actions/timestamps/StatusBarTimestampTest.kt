/*
 * Builds a project session for a client without opening it in the sessions manager, then asks a
 * status bar timestamp for its data. The result is cast to StatusBar. Its project is the session's
 * project, and a freshly made editor id that the backend does not know leaves no current editor.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.wm.StatusBar
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A status bar timestamp gives the action the client's status bar: its project, and the client's editor if still bound. */
class StatusBarTimestampTest {
  @Test
  fun `gives a status bar of the client's project, with no editor for an id the backend does not know`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    try {
      val session = RemoteProjectSession(project, RemoteAppSession(Protocol("client")))
      val statusBar = StatusBarTimestamp(session, RdFileEditorId()).getData() as StatusBar
      assertSame(project, statusBar.project)
      assertNull(statusBar.currentEditor)
    }
    finally {
      // Disposing in finally frees the project even when a check fails.
      project.dispose()
    }
  }
}
