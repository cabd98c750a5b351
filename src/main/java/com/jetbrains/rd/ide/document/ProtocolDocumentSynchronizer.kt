/*
 * Keeps an IDE document and a protocol-side document model in step, in both directions. Local
 * edits reach documentChanged, which bumps the version in versionHolder, records the change in
 * documentLog under that version and sends it through engine. Incoming changes go through
 * receiveDocumentChange, which raises backendUpdateInProgressMarker so the edit it causes is
 * counted but not echoed back. sendInitialTextChange pushes the whole text as a reset change, and
 * resetVersion rolls the version and the log back together. Log texts come from a string table in
 * the companion object, decoded on first use and cached.
 */
package com.jetbrains.rd.ide.document

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.ex.PrioritizedDocumentListener
import com.intellij.util.application
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.ide.requests.RdPatchEngine

class ProtocolDocumentSynchronizer(
	private val document: Document,
	private val modelDocument: RdDocumentModel,
	private val documentId: RdDocumentId,
	private val versionHolder: DocumentVersionHolder,
	private val documentLog: DocumentLog,
	private val engine: RdPatchEngine,
	private val sendDocumentText: Boolean,
	private val forceWrite : Boolean
): PrioritizedDocumentListener, Disposable, DocumentSynchronizer {

	private val logger: Logger

	init {
		// The logger name joins a decoded prefix, a per-instance counter and the document's log
		// category, so each synchronizer instance gets its own logger name.
		val logCategory = documentId.createLogCategory()
		val id = debugId++
		logger = Logger.getInstance(decrypt(1820419413, 1820425222, -1820400925) + id + "" + logCategory + "")
		// Passing this as the parent disposable ties the listener's lifetime to this object, so
		// disposing it unregisters the listener.
		document.addDocumentListener(this, this)
	}

	companion object {
		private var debugId : Int = 0

		@JvmStatic
		val isCheckFlagCleared : Boolean
			get() {
				// Reports true exactly when checkFlag is false.
				val flag = checkFlag
				if (!flag) {
					return true
				}

				return false
			}

		@JvmStatic
		var checkFlag = false

		private val CHUNK_MASKS = intArrayOf(1, 77, 66, 26, 25, 106, 44)

		private val KEY_SUBSTITUTION = intArrayOf(
			67, 161, 230, 31, 50, 83, 170, 22, 163, 146,
			82, 159, 132, 181, 68, 225, 193, 253, 77, 10,
			33, 168, 139, 126, 92, 40, 190, 17, 107, 21,
			154, 73, 237, 35, 110, 66, 160, 127, 16, 250,
			244, 251, 52, 197, 179, 151, 254, 177, 75, 43,
			4, 56, 135, 115, 42, 191, 182, 252, 144, 111,
			41, 14, 133, 62, 79, 48, 109, 207, 90, 124,
			27, 196, 137, 189, 245, 96, 221, 47, 128, 100,
			153, 19, 174, 8, 28, 122, 240, 2, 134, 103,
			145, 175, 206, 45, 15, 0, 106, 98, 219, 9,
			5, 171, 24, 32, 116, 49, 58, 89, 130, 187,
			136, 34, 199, 119, 216, 198, 25, 30, 213, 217,
			131, 36, 44, 87, 99, 247, 238, 158, 239, 121,
			141, 108, 232, 143, 148, 86, 233, 223, 210, 166,
			129, 201, 20, 120, 72, 60, 125, 205, 155, 229,
			78, 117, 202, 1, 211, 140, 95, 165, 18, 242,
			104, 118, 13, 69, 167, 138, 93, 97, 59, 65,
			248, 192, 173, 142, 169, 184, 57, 53, 178, 149,
			80, 147, 63, 220, 204, 29, 88, 218, 26, 7,
			102, 85, 70, 249, 105, 208, 76, 226, 172, 157,
			84, 203, 74, 11, 228, 176, 180, 156, 152, 51,
			46, 113, 55, 214, 123, 235, 39, 200, 183, 209,
			241, 164, 101, 222, 246, 71, 186, 64, 162, 150,
			23, 231, 6, 243, 185, 37, 3, 81, 112, 195,
			114, 194, 91, 212, 236, 227, 215, 255, 94, 38,
			12, 234, 224, 61, 54, 188
		)

		private val encryptedStrings: Array<String?>

		private val decryptedStrings = arrayOfNulls<String>(22)

		// Splits the two length-prefixed blobs into the string table, unmasking every chunk
		init {
			val table = arrayOfNulls<String>(22)
			var count = 0
			var data = ""
			var dataLength = data.length
			var chunkLength = 5
			var position = -1
			var key = 24
			var secondPass = false
			while (true) {
				position++
				val chars = data.substring(position, position + chunkLength).toCharArray()
				for (j in chars.indices) {
					// Each character is XORed with the pass key combined with one of the seven
					// masks, cycling by position (position 8 uses mask index 1).
					chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
				}
				table[count++] = String(chars).intern()
				position += chunkLength
				if (position < dataLength) {
					// The character right after a chunk holds the next chunk's length, so the data
					// is a run of length-prefixed chunks.
					chunkLength = data[position].code
					continue
				}
				if (secondPass) {
					break
				}
				// The second blob is read the same way but starts with a different first-chunk
				// length and key; after it ends, the loop stops.
				secondPass = true
				data = ""
				dataLength = data.length
				chunkLength = 40
				position = -1
				key = 126
			}
			encryptedStrings = table
		}

		// Decodes one entry of the string table and caches the result
		private fun decrypt(index: Int, seed: Int, key: Int): String {
			// Only the low 16 bits of the mixed value pick the table slot.
			val slot = (index xor key xor 0xffff87a2.toInt()) and 0xffff
			if (decryptedStrings[slot] == null) {
				val chars = encryptedStrings[slot]!!.toCharArray()
				// The first encoded character selects a shift from the substitution table, which
				// both byte keys subtract.
				val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
				val mixed = seed xor key
				// Keys wrap into 0..255: if the low byte of mixed is 10 and shift is 30, evenKey
				// becomes -20 + 256 = 236.
				var evenKey = (mixed and 0xff) - shift
				if (evenKey < 0) {
					evenKey += 256
				}
				var oddKey = ((mixed and 0xffff) ushr 8) - shift
				if (oddKey < 0) {
					oddKey += 256
				}
				for (j in chars.indices) {
					if (j % 2 == 0) {
						chars[j] = (chars[j].code xor evenKey).toChar()
						// The key rolls after each character: rotated right by 3 within 8 bits,
						// then XORed with the decoded character, so each output depends on all
						// earlier ones in its parity lane.
						evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
					} else {
						chars[j] = (chars[j].code xor oddKey).toChar()
						oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
					}
				}
				decryptedStrings[slot] = String(chars).intern()
			}
			return decryptedStrings[slot]!!
		}
	}
	private var backendUpdateInProgressMarker = false

	override val isReceivingChange: Boolean
		get() {
			// Reading the marker is only allowed on the dispatch thread, where it is set and
			// cleared.
			application.assertIsDispatchThread()
			return backendUpdateInProgressMarker
		}

	override fun documentChanged(event: DocumentEvent) {
		// The version advances before the echo check, so changes applied from the protocol still
		// move the local version in step with the modification stamp.
		versionHolder.incrementVersion(document.modificationStamp)

		if (backendUpdateInProgressMarker) {
			return
		}

		if (logger.isTraceEnabled)
			logger.trace(decrypt(-427772999, -427764354, 427766808) + event.offset + decrypt(-427772994, 427776135, 427766808) + event.newFragment.escape() + decrypt(-427772993, 427786155, 427766808) + event.oldFragment.escape() + "")

		val version = versionHolder.version
		// A change already logged under this version is reused instead of rebuilt from the event.
		var patchChange = documentLog.getChange(version)
		if (patchChange == null) {
			patchChange = toRdDocumentChange(documentId, event, sendDocumentText)

			documentLog.put(version, patchChange)
		}

		engine.sendDocumentChange(patchChange, versionHolder.previousVersion, versionHolder.version)
	}

	fun sendInitialTextChange() {
		// The reset change is logged only when incrementVersion returns true; it is sent either
		// way.
		var isSaved = versionHolder.incrementVersion(document.modificationStamp)
		val text = document.text
		// A reset change carries the full current text instead of a delta.
		val initialResetChange = RdResetDocumentChange(text, versionHolder.version, documentId)

		if (isSaved) {
			documentLog.put(versionHolder.version, initialResetChange)
		}

		engine.sendDocumentChange(initialResetChange, versionHolder.previousVersion, versionHolder.version)
	}

	/**
	 * Applies the given change to the document; changes made meanwhile are not sent back.
	 */
	fun receiveDocumentChange(change: RdDocumentChangeBase) {
		try {

			// The marker is raised before the length check, and the finally block clears it even
			// if the check or the write action throws.
			backendUpdateInProgressMarker = true

			if (change is RdDocumentChange) {
				// A delta whose recorded old length differs from the current text length fails
				// with IllegalStateException before anything is written.
				check(document.textLength == change.oldDocumentLength) {
					decrypt(-198012598, -198011083, 197990112) + change.oldDocumentLength + decrypt(-198012597, 198008680, 197990112) + document.textLength
				}
			}

			application.runWriteAction(Runnable {

				applyChange(change)

			})
		}
		finally {
			backendUpdateInProgressMarker = false
		}
	}

	override fun beforeDocumentChange(event: DocumentEvent) {
		//do nothing
	}

	override fun getPriority() = 39

	/**
	 * A document counts as a sandbox whenever its model carries sandbox info.
	 */
	override fun isSandbox() = modelDocument.sandboxInfo != null

	override fun getVersion(): RdDocumentVersion {
		return versionHolder.version
	}

	/**
	 * Rolls the document version and the change log back to the given version.
	 */
	override fun resetVersion(version: AbstractDocumentVersion) {
		// The version is reset first, then log entries beyond that version are dropped; a version
		// that is not an RdDocumentVersion fails the cast with ClassCastException.
		versionHolder.resetVersion(version as RdDocumentVersion, document.modificationStamp)
		documentLog.rollbackHistoryToVersion(version as RdDocumentVersion)
	}

	override fun dispose() {
		if (logger.isTraceEnabled)
			logger.trace(decrypt(-609793739, 609808393, 609799836))
	}

	/**
	 * Line breaks are replaced before tracing so each fragment stays on one log line.
	 */
	private fun CharSequence.escape() = toString().replace("\n", decrypt(-1488364503, -1488382504, 1488378759)).replace("\r", decrypt(-1488364504, 1488369571, 1488378759))

	fun getDocument(): Document = document

	override fun getModelDocument(): RdDocumentModel = modelDocument

	override fun getDocumentId(): RdDocumentId = documentId

	fun getDocumentLog(): DocumentLog = documentLog


}
