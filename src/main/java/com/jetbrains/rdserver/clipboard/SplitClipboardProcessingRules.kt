/*
 * Converts clipboard data in both directions between AWT Transferable and the shared
 * ClipboardContent model. Outgoing, text and a file list are read through
 * extractTransferDataOfType, with remote addresses preferred over local files. Incoming, only
 * files from the caller's side are offered beside the text.
 */
package com.jetbrains.rdserver.clipboard

import com.intellij.idea.AppMode
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

/**
 * Missing or unreadable text becomes an empty string, so the model always holds non-null text.
 */
fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent {
  val text = extractTransferDataOfType<String>(content, DataFlavor.stringFlavor) ?: ""
  val uploadCandidates = chooseUploadingCandidates(content)
  return ClipboardContent(text, uploadCandidates, internal)
}

private fun chooseUploadingCandidates(content: Transferable?) = run {
  val mappedFiles = extractTransferDataOfType<List<RemoteFileAddress>>(content, remoteFileListDataFlavor)
  // An empty remote list falls through to local files, which are tagged with this process's side.
  if (!mappedFiles.isNullOrEmpty()) {
    mappedFiles
  }
  else {
    val fileList = extractTransferDataOfType<List<File>>(content, DataFlavor.javaFileListFlavor) ?: emptyList()
    fileList.map { it.absolutePath.toRemoteFileAddress() }
  }
}

fun ClipboardContent.extractClipboardTransferableFromModel(acceptableOrigin: SplitIde): Transferable {
  val stringSelection = StringSelection(text)
  // For example, a caller passing Host drops every file whose origin is Client.
  val relevantFiles = remoteFiles.filter { it.origin == acceptableOrigin }
  if (relevantFiles.isEmpty()) {
    return stringSelection
  }
  val fileListTransferable = RemoteFileListTransferable(relevantFiles)
  return CompoundTransferable(stringSelection, fileListTransferable)
}

@RequiresEdt
inline fun <reified T> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? {
  return if (content == null || !content.isDataFlavorSupported(flavor)) {
    null
  }
  else {
    try {
      // A type mismatch from the safe cast yields null, just as flavor or IO failures do.
      content.getTransferData(flavor) as? T
    }
    catch (e: UnsupportedFlavorException) {
      //ignore
      null
    }
    catch (e: IOException) {
      //ignore
      null
    }
  }
}

/**
 * The origin is Host when running as the remote dev host, otherwise Client.
 */
fun String.toRemoteFileAddress() = RemoteFileAddress(this, when { AppMode.isRemoteDevHost() -> SplitIde.Host; else -> SplitIde.Client})
