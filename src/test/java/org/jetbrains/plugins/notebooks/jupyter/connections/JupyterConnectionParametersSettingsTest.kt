/*
 * Stores managed-server connection settings for a project's single module and checks which
 * settings guessConnectionSettings finds for a file. Before anything is stored, a notebook inside
 * the project gets managed-server settings, and once settings are set it gets the stored instance
 * itself. A file outside the project and a null file get something other than the stored instance.
 * Copying the stored settings keeps the SDK path and port and leaves the log level null.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class JupyterConnectionParametersSettingsTest {
  @Test
  fun `a module's stored settings are found for its files, others get a managed server`(@TempDir dir: Path, @TempDir outside: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val module = ModuleManager.getInstance(project).modules.single()
    val notebook = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.ipynb"), "{}"))
    // A separate temporary directory puts this notebook outside the project's directory.
    val stray = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(outside.resolve("b.ipynb"), "{}"))

    assertTrue(JupyterConnectionParametersSettings.guessConnectionSettings(project, notebook) is ManagedServerJupyterModuleConnectionSettings)
    val stored = ManagedServerJupyterModuleConnectionSettings("/usr/bin/python3", 8890)
    JupyterConnectionParametersSettings.setConnectionParametersForModule(module, stored)

    assertSame(stored, JupyterConnectionParametersSettings.guessConnectionSettings(project, notebook))
    assertTrue(JupyterConnectionParametersSettings.guessConnectionSettings(project, stray) !== stored)
    assertTrue(JupyterConnectionParametersSettings.guessConnectionSettings(project, null) !== stored)
    val copy = stored.copy() as ManagedServerJupyterModuleConnectionSettings
    assertEquals(listOf<Any?>("/usr/bin/python3", 8890, null), listOf(copy.sdkHomePath, copy.port, copy.logLevel))
  }
}
