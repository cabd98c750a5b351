/*
 * What one file says about one variable: where it is bound, the router assigned to it, the routers
 * mounted into it and its HTTP handlers. It is the key of a router index; the key descriptor writes
 * the fields in order.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.KeyDescriptor
import java.io.DataInput
import java.io.DataOutput

data class RouterChangeset(
  val rootFileAnchor: PsiFileAnchor,
  val objectUID: ObjectUID,
  val assignedRouter: Router?,
  val attachments: List<RouterAttachment>,
  val httpHandlers: List<HttpHandler>,
) {
  companion object {
    val KEY_DESCRIPTOR: KeyDescriptor<RouterChangeset> = object : KeyDescriptor<RouterChangeset> {
      override fun save(out: DataOutput, value: RouterChangeset) {
        PsiFileAnchor.EXTERNALIZER.save(out, value.rootFileAnchor)
        ObjectUID.EXTERNALIZER.save(out, value.objectUID)
        out.writeBoolean(value.assignedRouter != null)
        value.assignedRouter?.let { Router.EXTERNALIZER.save(out, it) }
        out.writeInt(value.attachments.size)
        value.attachments.forEach { RouterAttachment.EXTERNALIZER.save(out, it) }
        out.writeInt(value.httpHandlers.size)
        value.httpHandlers.forEach { HttpHandler.EXTERNALIZER.save(out, it) }
      }

      override fun read(`in`: DataInput): RouterChangeset = RouterChangeset(
        PsiFileAnchor.EXTERNALIZER.read(`in`),
        ObjectUID.EXTERNALIZER.read(`in`),
        if (`in`.readBoolean()) Router.EXTERNALIZER.read(`in`) else null,
        List(`in`.readInt()) { RouterAttachment.EXTERNALIZER.read(`in`) },
        List(`in`.readInt()) { HttpHandler.EXTERNALIZER.read(`in`) },
      )
    }
  }
}
