// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

abstract class AbstractDocumentVersion

/** A document version: versions are ordered by [value]. */
data class RdDocumentVersion(val value: Int) : AbstractDocumentVersion()

data class RdEditorVersion(val value: Int)

data class RdDocumentId(val name: String)

/** The shared document; a sandbox document carries its sandbox info. */
open class RdDocumentModel(val sandboxInfo: String? = null)

enum class RdTextModificationKind { Default, LeftSide, RightSide }

abstract class RdDocumentChangeBase {
  abstract val documentId: RdDocumentId?
}

/** Replaces the whole text of a document. */
data class RdResetDocumentChange(val text: String, val version: RdDocumentVersion, override val documentId: RdDocumentId?) : RdDocumentChangeBase()

/** Replaces [oldText] at [offset] by [newText]; a moved text keeps its origin in [moveOffset] (else equal to [offset]). */
data class RdDocumentChange(
  override val documentId: RdDocumentId?,
  val offset: Int,
  val oldText: String,
  val newText: String,
  val oldDocumentLength: Int,
  val modificationKind: RdTextModificationKind = RdTextModificationKind.Default,
  val moveOffset: Int = offset,
  val documentText: String? = null
) : RdDocumentChangeBase()
