/*
 * Generates a scientific Python project into a temp dir through PySciProjectGenerator, typing the
 * data folder name into its settings panel the way a user would. The first case checks the whole
 * result: folders, starter files, the data folder excluded from the module, a run configuration
 * for main.py, SciView turned on, and main.py opened and selected. The second case shows that an
 * existing README.md is left untouched and that no run configuration is made.
 */
package com.jetbrains.python.scientific

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.python.run.PyRunConfigurationFactory
import com.jetbrains.python.run.PythonRunConfiguration
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JTextField

class PySciProjectGeneratorTest {
  private fun generate(dir: Path, dataFolder: String): HostProject {
    HostApplication.start()
    val project = HostProject(dir)
    val generator = PySciProjectGenerator()
    (generator.getSettingsPanel(dir.toFile()).components.filterIsInstance<JTextField>().single()).text = dataFolder
    // The project's only module receives the generated layout.
    generator.generateProject(project, LocalFileSystem.getInstance().findFileByNioFile(dir)!!, generator.projectSettings,
                              ModuleManager.getInstance(project).modules.single())
    // Waits for everything already queued on the event thread, so any work the generator posted
    // there has run before the checks.
    EventQueue.invokeAndWait { }
    return project
  }

  @Test
  fun `a scientific project gets its folders, excluded data, a run configuration and main py open`(@TempDir dir: Path) {
    val project = generate(dir, "raw")
    val module = ModuleManager.getInstance(project).modules.single()
    // "raw" is the typed data folder, and "models" and "notebooks" are made alongside it.
    assertTrue(listOf("raw", "models", "notebooks").all { Files.isDirectory(dir.resolve(it)) })
    assertTrue(listOf("README.md", "requirements.txt", "main.py").all { Files.isRegularFile(dir.resolve(it)) })
    // Only the data folder is excluded; models and notebooks stay part of the module.
    assertEquals(listOf(dir.resolve("raw")), ModuleRootManager.getInstance(module).excludeRoots.map { it.toNioPath() })
    val run = PyRunConfigurationFactory.getInstance().getConfigurations(module).single() as PythonRunConfiguration
    // Script path, working directory and the show-command-line flag are compared in one go.
    assertEquals(Triple(dir.resolve("main.py").toString(), dir.toString(), true), Triple(run.scriptName, run.workingDirectory, run.showCommandLineAfterwards))
    assertTrue(PySciProjectComponent.getInstance(project).useSciView)
    assertEquals(listOf("main.py"), FileEditorManager.getInstance(project).openFiles.map { it.name })
    assertEquals("main.py", ProjectView.getInstance(project).selectedFile?.name)
    // The Project tool window ends up active, so the selection in it is visible.
    assertTrue(ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.PROJECT_VIEW)!!.isActive)
  }

  @Test
  fun `an existing file stops the layout before the run configuration`(@TempDir dir: Path) {
    // A README.md with user text exists before generation starts.
    Files.writeString(dir.resolve("README.md"), "mine")
    val project = generate(dir, "data")
    // The notebooks folder is still created despite the clash.
    assertTrue(Files.isDirectory(dir.resolve("notebooks")))
    // The existing file keeps its text rather than being overwritten.
    assertEquals("mine", Files.readString(dir.resolve("README.md")))
    // No run configuration is created in the module after the clash.
    assertTrue(PyRunConfigurationFactory.getInstance().getConfigurations(ModuleManager.getInstance(project).modules.single()).isEmpty())
  }
}
