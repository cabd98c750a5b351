/*
 * One router mounted into another, such as app.register_blueprint(bp, url_prefix="/api"): the mounted
 * variable, the path it is mounted at (null: its default mount path) and the place of the call.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

data class RouterAttachment(val objectUID: ObjectUID, val path: String?, val anchor: PsiFileAnchor) {
  companion object {
    val EXTERNALIZER: DataExternalizer<RouterAttachment> = object : DataExternalizer<RouterAttachment> {
      override fun save(out: DataOutput, value: RouterAttachment) {
        ObjectUID.EXTERNALIZER.save(out, value.objectUID)
        out.writeBoolean(value.path != null)
        value.path?.let { out.writeUTF(it) }
        PsiFileAnchor.EXTERNALIZER.save(out, value.anchor)
      }

      override fun read(`in`: DataInput): RouterAttachment =
        RouterAttachment(ObjectUID.EXTERNALIZER.read(`in`), if (`in`.readBoolean()) `in`.readUTF() else null, PsiFileAnchor.EXTERNALIZER.read(`in`))
    }
  }
}
