/*
 * Publishing context that also carries the id of an existing item to update.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.vfs.VirtualFile

class DataloreUpdatePublishingContext(
  myFile: VirtualFile,
  token: String,
  val id: String,
  forcePublish: Boolean
) : DatalorePublishingContext(myFile, token, forcePublish)
