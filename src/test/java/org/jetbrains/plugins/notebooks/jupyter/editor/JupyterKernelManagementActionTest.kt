/*
 * Checks that JupyterKernelManagementAction lists the kernels of the server configured for the
 * project's module and switches the notebook's kernel. A local HTTP server answers
 * /api/kernelspecs with two kernels, python3 and ir, only when the request carries the token
 * secret. The action is disabled until a connection is configured. It then shows the notebook's
 * current kernel, prints its popup to standard output, and after ir is chosen, the notebook file
 * and the action's text both name R.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.sun.net.httpserver.HttpServer
import host.HostApplication
import host.HostProject
import org.jetbrains.plugins.notebooks.jupyter.connections.ConfiguredServerJupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.JupyterConnectionParametersSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import org.jetbrains.plugins.notebooks.jupyter.nbformat.JupyterKernelSpec

class JupyterKernelManagementActionTest {
  @Test
  fun `the configured server's kernels are offered and choosing one rewrites the notebook`(@TempDir dir: Path) {
    // Port 0 lets the system pick a free port, read back later through server.address.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/api/kernelspecs") { exchange ->
      val ok = exchange.requestHeaders.getFirst("Authorization") == "token secret"
      // A request without the token gets 403 and an empty JSON object.
      val body = if (ok) """{"default": "python3", "kernelspecs": {
        "python3": {"name": "python3", "spec": {"display_name": "Python 3", "language": "python"}},
        "ir": {"name": "ir", "spec": {"display_name": "R", "language": "R"}}}}""" else "{}"
      // The length sent is the body's byte count, which the response body must then match.
      exchange.sendResponseHeaders(if (ok) 200 else 403, body.toByteArray().size.toLong())
      exchange.responseBody.use { it.write(body.toByteArray()) }
    }
    server.start()
    try {
      HostApplication.start()
      val project = HostProject(dir)
      val notebookPath = Files.writeString(dir.resolve("nb.ipynb"), """{"cells": [], "metadata": {"kernelspec": {"name": "python3", "display_name": "Python 3"}}}""")
      val notebook = LocalFileSystem.getInstance().findFileByNioFile(notebookPath)
      // Only the project and the notebook file are given; any other key yields null.
      val context = DataContext { key -> mapOf(CommonDataKeys.PROJECT.name to project, CommonDataKeys.VIRTUAL_FILE.name to notebook)[key] }
      val action = JupyterKernelManagementAction()
      fun event() = AnActionEvent(null, context, "test", Presentation())

      val unset = event().also { action.update(it) }
      // No connection settings exist yet for the module, so the action stays disabled.
      assertFalse(unset.presentation.isEnabled)

      JupyterConnectionParametersSettings.setConnectionParametersForModule(ModuleManager.getInstance(project).modules.single(),
        ConfiguredServerJupyterModuleConnectionSettings("http://127.0.0.1:${server.address.port}/", "secret"))
      val update = event().also { action.update(it) }
      // The text is the display name of the kernelspec written in the notebook's metadata.
      assertEquals("Python 3" to true, update.presentation.text to update.presentation.isEnabled)

      val out = System.out
      val printed = java.io.ByteArrayOutputStream().also { System.setOut(java.io.PrintStream(it, true)) }
      // The popup is printed, so standard output is captured and put back even if the action
      // throws.
      try { action.actionPerformed(event()) } finally { System.setOut(out) }
      // The notebook's current kernel, Python 3, is listed but disabled; R can be chosen.
      assertEquals(listOf("[popup] Python 3 (disabled)", "[popup] R"), printed.toString().lines().filter { it.startsWith("[popup]") })
      action.createActionForKernelSpec(JupyterKernelSpec("ir", "R", "R"), "python3", notebook).actionPerformed(event())
      // Choosing ir writes its name into the notebook file on disk.
      assertTrue(Files.readString(notebookPath).contains("\"name\": \"ir\""))
      assertEquals("R", event().also { action.update(it) }.presentation.text)
    }
    finally {
      // Stops the server at once, whatever the test's outcome.
      server.stop(0)
    }
  }
}
