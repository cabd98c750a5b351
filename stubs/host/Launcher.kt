// Stand-in of the host IDE (the IDE itself cannot be had here): the launcher that loads the plug-in descriptor.
package host

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.vfs.LocalFileSystem
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import kotlin.system.exitProcess

/**
 * Usage: Launcher <project folder> [action id ...]
 * Reads META-INF/plugin.xml, creates the registered services, opens the folder as a project, runs the
 * startup activities, then performs each action and prints what it produced.
 */
object Launcher {
  private val startupPoints = listOf("com.intellij.startupActivity", "com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity")

  @JvmStatic
  fun main(args: Array<String>) {
    if (args.isEmpty()) {
      println("usage: Launcher <project folder> [action id ...]")
      exitProcess(2)
    }
    val failures = run(Path.of(args[0]), args.drop(1))
    exitProcess(if (failures == 0) 0 else 1)
  }

  /** Opens the project and performs the actions; returns how many failed. */
  fun run(folder: Path, actionIds: List<String>): Int {
    // Helper servers named by -Dhost.start (classes with a main, comma-separated) start first, in this process.
    System.getProperty("host.start")?.split(',')?.filter { it.isNotBlank() }?.forEach {
      Class.forName(it.trim()).getMethod("main", Array<String>::class.java).invoke(null, arrayOf<String>())
    }
    val application = HostApplication.start()
    val registry = PluginRegistry.getInstance()
    registry.registerActions()
    // The host's endpoints tool window, Inspect Code and Type Info, as actions
    ActionManager.getInstance().registerAction("Endpoints", com.intellij.microservices.endpoints.EndpointsViewAction())
    ActionManager.getInstance().registerAction("InspectCode", com.intellij.codeInspection.InspectCodeAction())
    ActionManager.getInstance().registerAction("ExpressionTypeInfo", com.intellij.codeInsight.hint.actions.ShowExpressionTypeAction())
    application.createRegisteredServices()
    val project = openProject(folder)
    var failures = 0
    for (id in actionIds) {
      if (!perform(project, id)) failures++
      application.waitForIdle(30_000)
    }
    return failures
  }

  fun openProject(folder: Path): Project {
    val project = HostProject(folder)
    println("[project] opened ${project.basePath}")
    project.createRegisteredServices()
    for (point in startupPoints) {
      for (activity in PluginRegistry.getInstance().extensions(point)) {
        try {
          when (activity) {
            is ProjectActivity -> runBlocking { activity.execute(project) }
            is StartupActivity -> activity.runActivity(project)
          }
        }
        catch (t: Throwable) {
          println("[error] startup activity ${activity.javaClass.name}: $t")
        }
      }
    }
    // Tool windows: each applicable factory fills the window its descriptor entry names
    val toolWindowEntries = PluginRegistry.getInstance().extensionEntries["com.intellij.toolWindow"].orEmpty()
    PluginRegistry.getInstance().extensions("com.intellij.toolWindow").forEachIndexed { i, factory ->
      try {
        if (factory is com.intellij.openapi.wm.ToolWindowFactory && factory.isApplicable(project)) {
          factory.createToolWindowContent(project, com.intellij.openapi.wm.ToolWindowManager.getInstance(project).registerToolWindow(toolWindowEntries[i].get("id")))
        }
      }
      catch (t: Throwable) {
        println("[error] tool window ${factory.javaClass.name}: $t")
      }
    }
    return project
  }

  /** Performs the action with the given id; "id@path" performs it on that file of the project (its selected file). */
  fun perform(project: Project, idAndFile: String): Boolean {
    val id = idAndFile.substringBefore('@')
    val file = if ('@' in idAndFile) LocalFileSystem.getInstance().findFileByPath(Path.of(project.basePath!!).resolve(idAndFile.substringAfter('@')).toString()) else null
    val action = ActionManager.getInstance().getAction(id)
    if (action == null) {
      println("[error] no action $id")
      return false
    }
    val context = DataContext { key ->
      when (key) {
        CommonDataKeys.PROJECT.name -> project
        CommonDataKeys.VIRTUAL_FILE.name -> file
        else -> null
      }
    }
    val event = AnActionEvent(null, context, "launcher", action.templatePresentation.let { p ->
      com.intellij.openapi.actionSystem.Presentation(p.text).also { it.description = p.description; it.icon = p.icon }
    })
    return try {
      action.update(event)
      if (!event.presentation.isEnabled) {
        println("[action $id] disabled")
      }
      else {
        action.actionPerformed(event)
        println("[action $id] performed")
      }
      true
    }
    catch (t: Throwable) {
      println("[error] action $id: $t")
      false
    }
  }
}
