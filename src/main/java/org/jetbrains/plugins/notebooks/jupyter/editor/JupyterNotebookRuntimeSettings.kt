package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.JupyterServer
import org.jetbrains.plugins.notebooks.jupyter.connections.execution.message.JupyterStatusMessage.JupyterExecutionState
import org.jetbrains.plugins.notebooks.jupyter.nbformat.JupyterKernelSpec
import org.jetbrains.plugins.notebooks.jupyter.ui.BalloonStyle
import org.jetbrains.plugins.notebooks.jupyter.ui.showBalloon
import javax.swing.JComponent

/** The running kernel of a notebook: its server, its kernel spec and its last reported state. The notebook editor puts it in its data context. */
class JupyterNotebookRuntimeSettings(val server: JupyterServer, val kernelSpec: JupyterKernelSpec?, val executionState: JupyterExecutionState?) {
  fun <T> accept(visitor: JupyterNotebookRuntimeSettingsVisitor<T>): T = visitor.visit(this)

  companion object {
    val DATA_KEY: DataKey<JupyterNotebookRuntimeSettings> = DataKey.create("JupyterNotebookRuntimeSettings")
  }
}

interface JupyterNotebookRuntimeSettingsVisitor<T> {
  fun visit(settings: JupyterNotebookRuntimeSettings): T
}

/** The kernels of the running kernel's server, its own marked as current; a balloon on the button when the server cannot be reached. */
internal class PopupActionGroupVisitor(private val action: JupyterKernelManagementAction,
                                       private val project: Project,
                                       private val virtualFile: VirtualFile?,
                                       private val button: JComponent) : JupyterNotebookRuntimeSettingsVisitor<DefaultActionGroup> {
  override fun visit(settings: JupyterNotebookRuntimeSettings): DefaultActionGroup {
    val kernelSpecs = settings.server.kernelSpecs
    if (kernelSpecs == null) {
      showBalloon(button, "Cannot reach the Jupyter server at ${settings.server.url}", BalloonStyle.ERROR)
      return DefaultActionGroup()
    }
    return DefaultActionGroup(kernelSpecs.map { action.createActionForKernelSpec(it, settings.kernelSpec?.name, virtualFile) })
  }
}

/** Shows the running kernel's name and the icon of its state. */
internal class UpdateVisitor(private val action: JupyterKernelManagementAction,
                             private val project: Project,
                             private val virtualFile: VirtualFile?,
                             private val e: AnActionEvent) : JupyterNotebookRuntimeSettingsVisitor<Unit> {
  override fun visit(settings: JupyterNotebookRuntimeSettings) {
    e.presentation.text = settings.kernelSpec?.displayName ?: "Not specified"
    e.presentation.icon = settings.executionState.getIcon()
    e.presentation.isEnabled = true
  }
}
