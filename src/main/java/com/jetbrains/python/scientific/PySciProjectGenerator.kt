/*
 * Builds a scientific Python project. The settings panel fills a shared text field with the data
 * folder name, and getProjectSettings copies that text into the settings object. configureProject
 * runs the base setup and turns on the scientific view. In one write action it then creates
 * folders and empty files, excludes the data folder from the module, and adds a run configuration
 * for main.py. afterProjectGenerated brings up the project tool window once the project opens.
 */
package com.jetbrains.python.scientific

import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.actions.MarkRootActionBase
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.components.JBTextField
import com.jetbrains.python.newProject.PythonProjectGenerator
import com.jetbrains.python.remote.PyProjectSynchronizer
import com.jetbrains.python.run.PyRunConfigurationFactory
import com.jetbrains.python.run.PythonRunConfiguration
import icons.PythonIcons
import java.awt.BorderLayout
import java.io.File
import java.io.IOException
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

private val LOG: Logger = Logger.getInstance(PySciProjectGenerator::class.java)

class PySciProjectGenerator : PythonProjectGenerator<PySciNewProjectSettings>() {

  private lateinit var mySettingsPanel: JPanel
  // Created with the generator and shared by getSettingsPanel and getProjectSettings; it stays
  // empty until getSettingsPanel gives it a default.
  private val myDataFolder = JBTextField()

  override fun getLogo(): Icon = PythonIcons.Python.DataView

  override fun getName(): String = PyScientificBundle.message("sci.project.name")

  override fun getSettingsPanel(baseDir: File): JComponent {
    mySettingsPanel = JPanel(BorderLayout())
    mySettingsPanel.add(JLabel(PyScientificBundle.message("sci.project.data.folder")), BorderLayout.WEST)
    mySettingsPanel.add(myDataFolder, BorderLayout.CENTER)
    // Each new panel resets the field to "data", so any earlier text in it is lost.
    myDataFolder.text = "data"

    return mySettingsPanel
  }

  override fun getProjectSettings(): PySciNewProjectSettings {
    val settings = PySciNewProjectSettings()
    settings.dataFolder = myDataFolder.text
    return settings
  }

  override fun configureProject(project: Project,
                                baseDir: VirtualFile,
                                settings: PySciNewProjectSettings,
                                module: Module,
                                synchronizer: PyProjectSynchronizer?) {
    // The base project setup runs first, before any scientific folders or files are added.
    super.configureProject(project, baseDir, settings, module, synchronizer)
    PySciProjectComponent.getInstance(project).useSciView = true
    ApplicationManager.getApplication().runWriteAction(object : Runnable {
      override fun run() {
        try {
          // settings.dataFolder must be non-null; the !! throws otherwise, and the catch below
          // handles only IOException.
          val dataFolder = VfsUtil.createDirectoryIfMissing(baseDir, settings.dataFolder!!)
          VfsUtil.createDirectoryIfMissing(baseDir, "models")
          VfsUtil.createDirectoryIfMissing(baseDir, "notebooks")
          // If any step in this block throws IOException, every later step is skipped, including
          // the exclusion and the run configuration.
          baseDir.createChildData(this@PySciProjectGenerator, "README.md")
          baseDir.createChildData(this@PySciProjectGenerator, "requirements.txt")
          val mainPy = baseDir.createChildData(this@PySciProjectGenerator, "main.py")
          val modifiableModel = ModuleRootManager.getInstance(module).modifiableModel
          // If the data folder lies under no content root, entry is null: nothing is excluded, but
          // the model is still committed.
          val entry = MarkRootActionBase.findContentEntry(modifiableModel, dataFolder)
          entry?.addExcludeFolder(dataFolder)
          modifiableModel.commit()

          val runConfiguration = PyRunConfigurationFactory.getInstance()
              .createPythonScriptRunConfiguration(module, mainPy.path) as PythonRunConfiguration

          runConfiguration.showCommandLineAfterwards = true
          runConfiguration.workingDirectory = baseDir.path
          // Opening the file is queued to run later, after this write action has finished.
          ApplicationManager.getApplication().invokeLater {
            FileEditorManager.getInstance(project).openFile(mainPy, true)
          }
          // Selecting main.py in the project view waits until the project is initialized.
          StartupManager.getInstance(project).runWhenProjectIsInitialized {
            ProjectView.getInstance(project).select(null, mainPy, false)
          }
        }
        catch (e: IOException) {
          LOG.warn("Failed to create directory structure for scientific project. ${e.message}")
        }
      }
    })
  }

  override fun afterProjectGenerated(project: Project) {
    // The project view is activated only after the project has opened, and only if that tool
    // window exists.
    StartupManager.getInstance(project).runAfterOpened {
      ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.PROJECT_VIEW)?.activate(null)
    }
  }

  override fun getPreferredEnvironmentType() = "Conda"

  override fun getNewProjectPrefix(): String = "scientificProject"

}
