/*
 * Holds a handler's tail path, HTTP methods and file anchor, and converts it to and from a binary
 * stream through a DataExternalizer.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

data class HttpHandler(val tailPath: String, val httpMethods: List<String>, val psiFileAnchor: PsiFileAnchor) {
  companion object {
    val EXTERNALIZER: DataExternalizer<HttpHandler> = object : DataExternalizer<HttpHandler> {
      override fun save(out: DataOutput, value: HttpHandler) {
        out.writeUTF(value.tailPath)
        out.writeInt(value.httpMethods.size)
        value.httpMethods.forEach { out.writeUTF(it) }
        PsiFileAnchor.EXTERNALIZER.save(out, value.psiFileAnchor)
      }

      override fun read(`in`: DataInput): HttpHandler {
        // Reads the path, the method count, that many method strings, then the anchor: the same
        // order save writes them, so neither side can change alone.
        return HttpHandler(`in`.readUTF(), List(`in`.readInt()) { `in`.readUTF() }, PsiFileAnchor.EXTERNALIZER.read(`in`))
      }
    }
  }
}
