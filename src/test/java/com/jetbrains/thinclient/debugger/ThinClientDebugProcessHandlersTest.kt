/*
 * Tests two handlers of the thin-client debug process. ThinClientDebugProcessDuplexConsoleView11
 * is advised on duplexEnabledPrimary changes and applies values arriving from the backend to the
 * duplex console, but not a value set on this side. ThinClientDebugProcessSyncActions2 clears the
 * cached frames of the session's active stack and rebuilds the session's views once.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.execution.console.DuplexConsoleView
import com.intellij.execution.ui.ConsoleView
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.DebugSessionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class ThinClientDebugProcessHandlersTest {
  /**
   * A console that does nothing on dispose, which is enough to build the duplex view.
   */
  private fun console() = object : ConsoleView { override fun dispose() {} }

  @Test
  fun `the duplex console follows the backend's choice of console, not this side's own change`() {
    val process = ThinClientDebugProcess(DebugSessionModel())
    val duplexView = DuplexConsoleView<ConsoleView, ConsoleView>(console(), console())
    val primary = process.sessionModel.duplexEnabledPrimary
    primary.change.advise(Lifetime.Eternal, ThinClientDebugProcessDuplexConsoleView11(process, duplexView))

    (primary as RdProperty).receive(false)
    assertFalse(duplexView.isPrimaryConsoleEnabled)
    primary.set(true)
    // The local set to true leaves the console disabled, so only received values reach the view.
    assertFalse(duplexView.isPrimaryConsoleEnabled)
    primary.receive(false)
    primary.receive(true)
    // After a received false, a received true enables the primary console.
    assertTrue(duplexView.isPrimaryConsoleEnabled)
  }

  @Test
  fun `syncing the actions drops the active stack's cached frames and rebuilds the views`(@TempDir dir: Path) {
    HostApplication.start()
    val session = XDebugSessionImpl(HostProject(dir))
    val stack = ThinClientExecutionStack("main")
    stack.cacheFrames(listOf(object : XStackFrame() {}))
    // Reaching a position with this stack makes it the session's active stack, which is the one
    // the sync acts on.
    session.positionReached(XSuspendContext(stack))
    // Remembers the build count, so the sync can be shown to rebuild exactly once.
    val built = session.viewsBuilt

    ThinClientDebugProcessSyncActions2(session)(Unit)

    assertEquals(emptyList<XStackFrame>(), stack.cachedFrames)
    assertEquals(built + 1, session.viewsBuilt)
  }
}
