/*
 * Wraps clipboard transferables into the split IDE's clipboard model and extracts them back for
 * one side. A file list made locally becomes remote file addresses tagged with the client side,
 * plus text made of the file names. Extracting for that side restores both flavours, while
 * extracting for the host offers no remote file list. Remote file lists already on the clipboard
 * are kept as they are, and plain text gives an empty file list.
 */
package com.jetbrains.rdserver.clipboard

import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.io.File

/** The clipboard rules that carry text and files between the two sides of a split IDE. */
class SplitClipboardProcessingRulesTest {
  /**
   * Offers a file list flavour and a string flavour, where the string is the file names joined
   * with ", ".
   */
  private fun fileList(vararg files: File) = object : Transferable {
    override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor)
    override fun isDataFlavorSupported(flavor: DataFlavor) = flavor in transferDataFlavors
    override fun getTransferData(flavor: DataFlavor): Any =
      if (flavor == DataFlavor.stringFlavor) files.joinToString { it.name } else files.toList()
  }

  @Test
  fun `local files travel to the model and back to the side they came from`() {
    val file = File("/tmp/a.txt")
    val model = wrapClipboardTransferableIntoModel(fileList(file), internal = true)
    // The expected path comes from absolutePath, so it matches the platform's path form.
    val address = RemoteFileAddress(file.absolutePath, SplitIde.Client)
    assertEquals(listOf(address), model.remoteFiles)
    assertEquals("a.txt", model.text)

    val back = model.extractClipboardTransferableFromModel(SplitIde.Client)
    assertEquals(listOf(address), back.getTransferData(remoteFileListDataFlavor))
    assertEquals("a.txt", back.getTransferData(DataFlavor.stringFlavor))
    assertFalse(model.extractClipboardTransferableFromModel(SplitIde.Host).isDataFlavorSupported(remoteFileListDataFlavor))
  }

  @Test
  fun `remote files on the clipboard are kept before local ones and text alone has no files`() {
    val remote = listOf(RemoteFileAddress("/home/b.txt", SplitIde.Host))
    // The compound puts the remote list first. The model's files equal exactly that list, so the
    // local /tmp/c adds no entry here.
    val model = wrapClipboardTransferableIntoModel(CompoundTransferable(RemoteFileListTransferable(remote), fileList(File("/tmp/c"))), false)
    assertEquals(remote, model.remoteFiles)

    val text = wrapClipboardTransferableIntoModel(StringSelection("x"), false)
    assertEquals(emptyList<RemoteFileAddress>(), text.remoteFiles)
    assertEquals("x", text.text)
  }
}
