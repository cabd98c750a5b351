// Stand-in of the host IDE (the IDE itself cannot be had here): the launcher that loads the plug-in descriptor.
package host

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupActivity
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
    val application = HostApplication.start()
    val registry = PluginRegistry.getInstance()
    registry.registerActions()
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
    return project
  }

  fun perform(project: Project, id: String): Boolean {
    val action = ActionManager.getInstance().getAction(id)
    if (action == null) {
      println("[error] no action $id")
      return false
    }
    val context = DataContext { key -> if (key == CommonDataKeys.PROJECT.name) project else null }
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
