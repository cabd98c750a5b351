/*
 * Builds a JupyterDebugProcess over a loopback server socket for a three-cell notebook: a markdown
 * cell followed by two code cells, with the debugged cell at index 1. Once sessionInitialized has
 * run, a connection to the socket makes the process call the notifier with that cell. Connecting
 * with no server running terminates the process handler. The tracing command lists the ids of the
 * code cells only.
 */
package org.jetbrains.plugins.notebooks.jupyter.debugger

import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.XDebugSession
import host.HostApplication
import host.HostProject
import org.jetbrains.plugins.notebooks.core.impl.file.NotebookVirtualFile
import org.jetbrains.plugins.notebooks.jupyter.psi.JupyterCell
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class JupyterDebugProcessTest {
  /**
   * Port 0 picks a free port; the socket listens on loopback only, with a backlog of 1.
   */
  private val serverSocket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

  private fun start(dir: Path, notifier: DebugConnectionNotifier): Pair<JupyterDebugProcess, JupyterDebugProcessHandler> {
    HostApplication.start()
    val project = HostProject(dir)
    val notebook = Files.writeString(dir.resolve("n.ipynb"), """{"cells": [{"cell_type": "markdown", "source": "# t"},
      {"cell_type": "code", "source": ["x = 1\n", "y = x\n"]}, {"cell_type": "code", "source": "print(y)"}], "metadata": {}}""")
    // Index 1 is the first code cell, after the markdown cell at index 0.
    val cell = JupyterCell(LocalFileSystem.getInstance().findFileByNioFile(notebook)!!, 1)
    val handler = JupyterDebugProcessHandler(project, cell)
    val console = object : ExecutionConsole { override fun dispose() {} }
    val process = JupyterDebugProcess(XDebugSession { project }, serverSocket, console,
                                      handler, cell, notifier, null) {}
    return process to handler
  }

  @Test
  fun `the kernel connecting to the debugger runs the after-connection work for the cell`(@TempDir dir: Path) {
    val connected = CompletableFuture<Int>()
    val (process, _) = start(dir) { _, cell, _, _ -> connected.complete(cell.index) }
    process.sessionInitialized()
    // A plain socket connection to the server port plays the kernel; the future must carry index 1
    // within 10 seconds.
    Socket(InetAddress.getLoopbackAddress(), serverSocket.localPort).use {
      assertEquals(1, connected.get(10, TimeUnit.SECONDS))
    }
  }

  @Test
  fun `a notebook without a server ends the debug process`(@TempDir dir: Path) {
    val (process, handler) = start(dir) { _, _, _, _ -> }
    process.connect(process.latestExecutedCell)
    assertTrue(handler.isProcessTerminated)
  }

  @Test
  fun `tracing is enabled with the ids of the notebook's code cells`(@TempDir dir: Path) {
    val (process, _) = start(dir) { _, _, _, _ -> }
    val command = JupyterDebugProcess.enableTracingCommand(process.project, NotebookVirtualFile(process.latestExecutedCell.file))
    // Cells 1 and 2 are the code cells, so their ids are the ones listed; the markdown cell at 0
    // is left out.
    assertTrue(command.endsWith("pydev_jupyter_utils.remove_invalid_ids(['1', '2', ])\n"), command)
  }
}
