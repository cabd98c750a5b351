/*
 * Toolbar combo box for picking a notebook's Jupyter kernel. Both the popup content and the
 * displayed state depend on whether the data context carries notebook runtime settings. Without
 * them, a flat list of KernelSpecAction items is built from the kernel specs of the server found
 * for the project and file, with the notebook's current kernel marked. With them,
 * runtimeSettings.accept hands the work to PopupActionGroupVisitor or UpdateVisitor. The component
 * created for the toolbar is kept so that warnings can be shown as an error balloon anchored to
 * it.
 */
package org.jetbrains.plugins.notebooks.jupyter.editor

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

import javax.swing.JComponent

import org.jetbrains.plugins.notebooks.jupyter.connections.execution.getJupyterServer
import org.jetbrains.plugins.notebooks.jupyter.nbformat.JupyterKernelSpec
import org.jetbrains.plugins.notebooks.jupyter.ui.BalloonStyle
import org.jetbrains.plugins.notebooks.jupyter.ui.showBalloon

class JupyterKernelManagementAction : ComboBoxAction() {

  /**
   * Assigned only in createCustomComponent, so calling showWarning before the component exists
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var createdComponent: JComponent

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val component = super.createCustomComponent(presentation, place)
    createdComponent = component
    return component
  }

  /**
   * This overload always yields an empty group; the popup content comes from the DataContext
   * overload below.
   */
  override fun createPopupActionGroup(button: JComponent): DefaultActionGroup = DefaultActionGroup()

  fun showWarning(text: String) {
    showBalloon(createdComponent, text, BalloonStyle.ERROR)
  }

  override fun createPopupActionGroup(button: JComponent, dataContext: DataContext): DefaultActionGroup {
    val project = dataContext.getProject() ?: return DefaultActionGroup()
    val virtualFile = dataContext.getVirtualFile()
    val runtimeSettings = dataContext.getJupyterNotebookRuntimeSettings()

    if (runtimeSettings == null) {
      // If no server is found, the popup stays empty.
      val kernelSpecs = getKernelSpecsForCurrentConnectionParameters(project, virtualFile) ?: return DefaultActionGroup()
      val jupyterVirtualFile = dataContext.getJupyterVirtualFile()
      val kernelSpec = jupyterVirtualFile?.notebook?.kernelSpec
      val actions = kernelSpecs.map { createActionForKernelSpec(it, kernelSpec?.name, virtualFile) }.toMutableList()
      return DefaultActionGroup(actions)
    }

    return runtimeSettings.accept(PopupActionGroupVisitor(this, project, virtualFile, button))
  }

  internal fun createActionForKernelSpec(kernelSpec: JupyterKernelSpec, currentKernelName: String?, virtualFile: VirtualFile?): AnAction {
    // Specs are compared by name, so a null current name marks no spec as current.
    val isKernelspecOfCurrentKernel = currentKernelName == kernelSpec.name
    return KernelSpecAction(isKernelspecOfCurrentKernel, virtualFile, kernelSpec, kernelSpec.displayName)
  }

  override fun update(e: AnActionEvent) {
    val project = e.project ?: return
    val virtualFile = e.getVirtualFile()
    val runtimeSettings = e.getJupyterNotebookRuntimeSettings()

    if (runtimeSettings == null) {
      val kernelSpecs = getKernelSpecsForCurrentConnectionParameters(project, virtualFile)
      val dataContext = e.dataContext
      val jupyterVirtualFile = dataContext.getJupyterVirtualFile()
      val kernelSpec = jupyterVirtualFile?.notebook?.kernelSpec
      e.presentation.text = kernelSpec?.displayName ?: "Not specified"
      // The combo box is enabled only when a server is found and reports at least one kernel spec.
      // On this path the icon is always the not-connected one, and the text falls back to "Not
      // specified" when the notebook has no kernel spec.
      e.presentation.isEnabled = kernelSpecs != null && kernelSpecs.isNotEmpty()
      e.presentation.icon = serverNotConnected
      return
    }

    runtimeSettings.accept(UpdateVisitor(this, project, virtualFile, e))
  }

  internal fun getKernelSpecsForCurrentConnectionParameters(project: Project, virtualFile: VirtualFile?)
      = getJupyterServer(project, virtualFile)?.kernelSpecs
}
