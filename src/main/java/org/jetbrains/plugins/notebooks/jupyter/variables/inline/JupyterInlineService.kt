package org.jetbrains.plugins.notebooks.jupyter.variables.inline

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.frame.XValueChildrenList
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.PyFile
import org.jetbrains.plugins.notebooks.jupyter.JupyterVirtualFile
import java.util.concurrent.ConcurrentHashMap

/** Keeps, for each notebook, the values of the frame the debugger stopped in, to show them inline in the notebook. */
class JupyterInlineService {
  private val callbacks = ConcurrentHashMap<VirtualFile, JupyterInlineCallback>()

  fun getInlineCallback(file: VirtualFile): JupyterInlineCallback = callbacks.computeIfAbsent(file) { JupyterInlineCallback() }

  companion object {
    fun getInstance(project: Project): JupyterInlineService = project.getService(JupyterInlineService::class.java)
  }
}

/** The values of the latest frame of a notebook and the scope they belong to. */
class JupyterInlineCallback {
  @Volatile
  var values: XValueChildrenList? = null
    private set
  @Volatile
  var scopeOwner: ScopeOwner? = null
    private set

  fun frameChanged(values: XValueChildrenList, scopeOwner: ScopeOwner) {
    this.values = values
    this.scopeOwner = scopeOwner
  }
}

/** The Python code of a file: a notebook's code cells one after another, or a Python file's text; null when it cannot be read. */
fun getJupyterPythonPsiFile(project: Project, file: VirtualFile): PyFile? {
  val text = if (file.extension == "ipynb") {
    val cells = JupyterVirtualFile(file).notebook?.json?.getAsJsonArray("cells") ?: return null
    cells.map { it.asJsonObject }.filter { it.get("cell_type")?.asString == "code" }.joinToString("\n") { cell ->
      val source = cell.get("source")
      if (source != null && source.isJsonArray) source.asJsonArray.joinToString("") { it.asString } else source?.asString.orEmpty()
    }
  }
  else runCatching { String(file.contentsToByteArray(), Charsets.UTF_8) }.getOrNull() ?: return null
  return PyFile(project, file, text)
}
