/*
 * A router declaration found where a variable is assigned (a Flask app or Blueprint): its title,
 * whether it is an application root, the path it is mounted at when its parent gives none, and the
 * prefix it puts before its own routes.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

data class Router(val title: String, val root: Boolean, val defaultMountPath: String, val prefixPath: String) {
  companion object {
    val EXTERNALIZER: DataExternalizer<Router> = object : DataExternalizer<Router> {
      override fun save(out: DataOutput, value: Router) {
        out.writeUTF(value.title)
        out.writeBoolean(value.root)
        out.writeUTF(value.defaultMountPath)
        out.writeUTF(value.prefixPath)
      }

      override fun read(`in`: DataInput): Router = Router(`in`.readUTF(), `in`.readBoolean(), `in`.readUTF(), `in`.readUTF())
    }
  }
}
