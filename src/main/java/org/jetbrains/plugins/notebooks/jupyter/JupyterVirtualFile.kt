package org.jetbrains.plugins.notebooks.jupyter

import com.google.gson.GsonBuilder
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.jupyter.nbformat.JupyterNotebook
import java.nio.file.Files

/** An .ipynb file with its notebook, read from the file each time; null when the file is not a notebook. */
class JupyterVirtualFile(val file: VirtualFile) {
  val notebook: JupyterNotebook?
    get() = runCatching { JupyterNotebook.parse(String(file.contentsToByteArray(), Charsets.UTF_8)) }.getOrNull()

  fun saveNotebook(notebook: JupyterNotebook) {
    Files.writeString(file.toNioPath(), GsonBuilder().setPrettyPrinting().create().toJson(notebook.json))
  }
}
