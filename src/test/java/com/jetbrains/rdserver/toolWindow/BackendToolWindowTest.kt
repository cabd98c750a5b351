/*
 * Checks that the project's ToolWindowManager is the backend server manager, and that a tool
 * window it registers for a client session, backed by a BeToolWindow model, goes through show,
 * activate, hide and remove. Showing writes Visible into the model's state. Activation is a
 * separate step from showing. Removal disposes the window's disposable. The project is disposed in
 * the finally block, so a failed assertion still closes it.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSession
import com.jetbrains.rdserver.core.RemoteProjectSession
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A client's tool window is shown, activated and hidden through the backend's tool window manager, as the client's model. */
class BackendToolWindowTest {
  @Test
  fun `shows, activates, hides and removes a client's tool window through the project's manager`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    try {
      val session = RemoteProjectSession(project, RemoteAppSession(Protocol("client")))
      val model = BeToolWindow(BeLabel())
      // The cast fails unless the host supplies BackendServerToolWindowManager as this project's
      // tool window manager.
      val manager = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
      val toolWindow = manager.registerToolWindow("Remote", session, model, Lifetime.Eternal)

      assertFalse(toolWindow.isVisible)
      toolWindow.show(null)
      // The client learns of the window through this model state.
      assertEquals(BeToolWindowState.Visible, model.state.valueOrNull)
      // Showing alone leaves the window inactive.
      assertFalse(toolWindow.isActive)
      toolWindow.activate(null, true, true)
      assertTrue(toolWindow.isActive)
      toolWindow.hide(null)
      assertFalse(toolWindow.isVisible)
      // After remove the window's disposable is disposed, so the window must not be used
      // afterwards.
      toolWindow.remove()
      assertTrue(Disposer.isDisposed(toolWindow.disposable))
    }
    finally {
      project.dispose()
    }
  }
}
