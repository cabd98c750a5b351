package org.jetbrains.plugins.notebooks.jupyter.debugger

import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationGroupManager
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.python.debugger.PyPositionConverter
import org.jetbrains.plugins.notebooks.jupyter.psi.JupyterCell

/** The notifications of the notebook debugger. */
val NOTIFICATION_GROUP: NotificationGroup = NotificationGroupManager.getInstance().getNotificationGroup("Jupyter Debugger")

/** Receives the text the debugged cell prints. */
fun interface OutputConsumer {
  fun consume(text: String)
}

/** What the starter of a debug session runs once the kernel has connected to the debugger. */
fun interface DebugConnectionNotifier {
  fun executeAfterConnection(project: Project, cell: JupyterCell, session: XDebugSession, output: OutputConsumer?)
}

/** Positions of a notebook debugged in its kernel: the kernel runs the cells' code as the notebook file holds it. */
class JupyterPositionConverter(val project: Project) : PyPositionConverter
