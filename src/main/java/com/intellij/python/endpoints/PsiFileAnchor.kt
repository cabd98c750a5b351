/*
 * Points at an element of a file by the file's path and the element's start offset, so index data can
 * name a place in a file and find the element again later.
 */
package com.intellij.python.endpoints

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

data class PsiFileAnchor(val filePath: String, val offset: Int) {
  /** The innermost element at the offset of the file as it is now, or null when the file is gone. */
  fun retrieve(project: Project): PsiElement? {
    val file = LocalFileSystem.getInstance().findFileByPath(filePath) ?: return null
    return PsiManager.getInstance(project).findFile(file)?.findElementAt(offset)
  }

  companion object {
    val EXTERNALIZER: DataExternalizer<PsiFileAnchor> = object : DataExternalizer<PsiFileAnchor> {
      override fun save(out: DataOutput, value: PsiFileAnchor) {
        out.writeUTF(value.filePath)
        out.writeInt(value.offset)
      }

      override fun read(`in`: DataInput): PsiFileAnchor = PsiFileAnchor(`in`.readUTF(), `in`.readInt())
    }
  }
}

fun PsiElement.toPsiFileAnchor(): PsiFileAnchor =
  PsiFileAnchor(containingFile.virtualFile?.path ?: containingFile.name, textOffset)
