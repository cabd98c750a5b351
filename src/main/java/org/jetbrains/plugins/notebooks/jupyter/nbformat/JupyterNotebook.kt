package org.jetbrains.plugins.notebooks.jupyter.nbformat

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** An .ipynb document; kernelSpec is what its metadata.kernelspec names. */
class JupyterNotebook(val json: JsonObject) {
  val kernelSpec: JupyterKernelSpec?
    get() = json.getAsJsonObject("metadata")?.getAsJsonObject("kernelspec")?.let { spec ->
      val name = spec.get("name")?.asString ?: return null
      JupyterKernelSpec(name, spec.get("display_name")?.asString ?: name, spec.get("language")?.asString)
    }

  /** Names the kernel in the metadata, as the notebook format writes it. */
  fun setKernelSpec(kernelSpec: JupyterKernelSpec) {
    val metadata = json.getAsJsonObject("metadata") ?: JsonObject().also { json.add("metadata", it) }
    metadata.add("kernelspec", JsonObject().apply {
      addProperty("name", kernelSpec.name)
      addProperty("display_name", kernelSpec.displayName)
      kernelSpec.language?.let { addProperty("language", it) }
    })
  }

  companion object {
    fun parse(text: String): JupyterNotebook = JupyterNotebook(JsonParser.parseString(text).asJsonObject)
  }
}
