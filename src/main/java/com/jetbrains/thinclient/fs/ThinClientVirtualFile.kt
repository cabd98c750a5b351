/*
 * A `VirtualFile` whose name, path, length, writability, type and content come from
 * protocol-supplied `RdFileProperties`, keyed by an `RdFileId`. The file is flat: it has no parent
 * and no children, and it is never a directory. `updateProperties` stores each new properties
 * object. When the name or writability changes, it first builds change events and sends them on
 * `VFS_CHANGES` around the swap, inside a write action on the UI thread. Property getters wait a
 * bounded time for properties to arrive. Write and rename calls only log a warning. Log texts and
 * event property names are rebuilt at runtime by a two-stage string decoder in the companion.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileWithAssignedFileType
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SpinWait
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class ThinClientVirtualFile(private val vfs: ThinClientVirtualFileSystem, override val fileId: RdFileId, fileProperties: RdFileProperties? = null) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {

  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties
  /**
   * Stays true until the first `internalUpdateProperties`. After that, `isValid` depends only on
   * the current properties.
   */
  @Volatile
  private var initialIsValid: Boolean = true
  /**
   * Holds the constructor's content for a single read. `contentsToByteArray` takes it with
   * `getAndSet(null)`, so a later read cannot get it again.
   */
  @Volatile
  private var initialContent: AtomicReference<ByteArray?> = AtomicReference(fileProperties?.content)

  companion object {
    // Per-first-character offsets for the second string decoding stage
    private val STRING_KEY_TABLE = intArrayOf(
      240, 82, 14, 160, 26, 31, 122, 5, 164, 57,
      7, 130, 44, 118, 13, 227, 119, 252, 145, 48,
      116, 53, 132, 126, 166, 62, 180, 33, 35, 68,
      110, 114, 215, 209, 50, 223, 168, 200, 143, 245,
      98, 117, 230, 20, 81, 21, 40, 189, 85, 142,
      246, 93, 19, 41, 236, 197, 47, 152, 210, 165,
      217, 225, 206, 249, 195, 22, 10, 233, 239, 75,
      23, 155, 36, 186, 95, 6, 135, 120, 221, 51,
      224, 74, 242, 154, 102, 86, 15, 27, 115, 100,
      147, 11, 193, 59, 3, 67, 1, 216, 253, 94,
      72, 125, 171, 157, 71, 139, 0, 222, 169, 156,
      138, 149, 131, 134, 56, 219, 218, 9, 159, 228,
      176, 229, 127, 92, 248, 60, 52, 243, 238, 28,
      12, 148, 16, 203, 199, 84, 89, 107, 45, 91,
      179, 213, 153, 70, 146, 136, 101, 163, 251, 2,
      109, 185, 212, 247, 202, 137, 83, 140, 4, 188,
      172, 77, 79, 112, 65, 184, 61, 39, 232, 187,
      150, 46, 24, 178, 78, 231, 80, 207, 54, 170,
      128, 220, 90, 151, 69, 214, 124, 192, 182, 30,
      175, 111, 58, 177, 108, 43, 123, 121, 190, 241,
      198, 106, 42, 191, 235, 49, 162, 173, 63, 204,
      17, 129, 205, 113, 226, 38, 32, 37, 133, 255,
      196, 87, 254, 174, 66, 34, 76, 208, 141, 144,
      244, 181, 211, 55, 250, 158, 194, 73, 161, 201,
      8, 25, 96, 105, 167, 234, 64, 29, 104, 88,
      237, 103, 99, 183, 97, 18
    )

    /// string storage
    private val encodedStrings: Array<String?> = unpackStrings()
    // Lazily filled cache, indexed the same way as `encodedStrings`. It is not synchronized, but
    // two threads decoding the same slot write the same interned value.
    private val decodedStrings = arrayOfNulls<String>(41)

    private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)
    // Milliseconds. `TIMEOUT` bounds the blocking property getters. `FAST_TIMEOUT` bounds the
    // file-type lookup, which falls back to a default instead of throwing.
    private const val TIMEOUT: Long = 3000
    private const val FAST_TIMEOUT: Long = 500

    // Splits the two packed blobs into length-prefixed chunks and unmasks each chunk with its blob key
    private fun unpackStrings(): Array<String?> {
      // `count` fills slots in order across both blobs, so an entry's index is its chunk position
      // counted over blob 0 and then blob 1.
      val result = arrayOfNulls<String>(41)
      val packed = arrayOf("", "")
      val firstChunkLengths = intArrayOf(3, 0x12)
      val blobKeys = intArrayOf(39, 20)
      val masks = intArrayOf(125, 85, 60, 109, 40, 109, 15)
      var count = 0
      for (part in packed.indices) {
        val data = packed[part]
        var chunkLength = firstChunkLengths[part]
        var pos = 0
        while (true) {
          // The first chunk's length comes from `firstChunkLengths`. After that, the character
          // right after each chunk gives the next chunk's length by its code.
          val chars = data.substring(pos, pos + chunkLength).toCharArray()
          for (j in chars.indices) {
            // The key for a character is the blob key XOR a mask that cycles every seven
            // characters. The cycle restarts at the start of each chunk.
            chars[j] = (chars[j].code xor (blobKeys[part] xor masks[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          pos += chunkLength
          if (pos >= data.length) break
          chunkLength = data[pos].code
          pos++
        }
      }
      return result
    }

    // Second decoding stage: picks the entry by index and unmasks it with two rolling keys, caching the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Each call site passes an `id` and `key` pair that map to one slot. Only the low 16 bits
      // are kept as the index.
      val index = (id xor key xor 0xffff9b7c.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val obfuscatedChars = encodedStrings[index]!!.toCharArray()
        // The first encoded character's low byte picks an offset from the 256-entry table. That
        // offset shifts both starting keys.
        val offset = STRING_KEY_TABLE[obfuscatedChars[0].code and 0xff]
        val mixed = seed xor key
        // `k1` starts from the low byte of `seed xor key` and `k2` from the next byte. Each is
        // reduced by `offset` and wrapped into 0..255. For example, a low byte of 10 with an
        // offset of 200 gives 10 - 200 + 256 = 66.
        var k1 = (mixed and 0xff) - offset
        if (k1 < 0) {
          k1 += 256
        }
        var k2 = ((mixed and 0xffff) ushr 8) - offset
        if (k2 < 0) {
          k2 += 256
        }
        for (i in obfuscatedChars.indices) {
          // Even positions use `k1` and odd positions use `k2`. After each character, that key is
          // rotated right by 3 within 8 bits and XORed with the character just produced, so every
          // output depends on the earlier characters of the same parity.
          if ((i % 2) == 0) {
            obfuscatedChars[i] = (obfuscatedChars[i].code xor k1).toChar()
            k1 = (((k1 ushr 3) or (k1 shl 5)) xor obfuscatedChars[i].code) and 0xff
          } else {
            obfuscatedChars[i] = (obfuscatedChars[i].code xor k2).toChar()
            k2 = (((k2 ushr 3) or (k2 shl 5)) xor obfuscatedChars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(obfuscatedChars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  private val properties: RdFileProperties
    get() {
      // `toInt()` keeps the low 32 bits of the literal. This becomes the per-method key passed to
      // each `decodeString` call.
      val key = 94123134349101L.toInt()
      // Throws with the file id appended if no properties appear within `TIMEOUT`. Every getter
      // built on this can block for up to that long before failing.
      return tryGetProperties(TIMEOUT) ?: throw RuntimeException(decodeString(1073968212, -1073970610, key) + this.fileId)
    }

  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    val key = 40953537276790L.toInt()
    // The result of `spinUntil` is ignored. The field is read again below, and that read decides
    // success.
    SpinWait.spinUntil(Lifetime.Eternal, Duration.ofMillis(timeout)) {
      fileProperties != null
    }
    val properties = fileProperties
    // Logs an error but returns null, so each caller decides whether to throw or fall back.
    if (properties == null) {
      LOG.error(decodeString(-1024118775, 1024130851, key) + timeout + decodeString(-1024118770, -1024103775, key) + this.fileId)
    }
    return properties
  }

  private fun internalUpdateProperties(properties: RdFileProperties?) {
    val key = 96749420923102L.toInt()
    if (LOG.isTraceEnabled) {
      LOG.trace(decodeString(-987606108, -987600446, key) + this.fileId + decodeString(-987606107, -987624592, key) + properties + decodeString(-987606102, -987597526, key) + this.fileProperties)
    }
    this.fileProperties = properties
    // The split-forbidding flag is stored only when `isSplitForbidden` is true. Any other value,
    // including null properties, stores null instead.
    putUserData(SplitAction.FORBID_TAB_SPLIT, if (properties?.isSplitForbidden == true) true else null)
    // This runs on every update, including a null one. After a null update, `isValid` becomes
    // false.
    initialIsValid = false
  }

  /**
   * Synchronized so that computing the differences and swapping the properties cannot interleave
   * between two concurrent updates.
   */
  @Synchronized
  internal fun updateProperties(properties: RdFileProperties?) {
    val key = 72465531685237L.toInt()
    val publisher: BulkFileListener = application.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = this.collectPropertyChangeEvents(properties)
    // No events means there is nothing to announce: no old properties, null new properties, or the
    // same name and writability. The swap then happens directly on the caller's thread.
    if (events.isEmpty()) {
      internalUpdateProperties(properties)
    } else {
      if (LOG.isTraceEnabled) {
        LOG.trace(decodeString(-843460093, 843472882, key) + this.fileId + decodeString(-843460094, -843470346, key) + properties)
      }
      // Blocks the caller until the UI thread has run the write action, so the update is finished
      // when this returns.
      UIUtil.invokeAndWaitIfNeeded(Runnable {
                              val innerKey = 39506072469595L.toInt()
                              if (LOG.isTraceEnabled) {
                                LOG.trace(decodeString(-963306751, 963313364, innerKey) + this.fileId + decodeString(-963306752, -963301246, innerKey) + properties)
                              }
                              application.runWriteAction(Runnable {
                                // Listeners see the old values in `before`, and the new values by
                                // the time `after` runs.
                                publisher.before(events)
                                this.internalUpdateProperties(properties)
                                publisher.after(events)
                              })
                            })
    }
  }

  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val key = 71150404032676L.toInt()
    // Returns no events when either side is null, so the first assignment and any clearing are
    // never announced.
    val oldProperties = fileProperties ?: return emptyList()
    val newProperties: RdFileProperties = properties ?: return emptyList()
    val list = ArrayList<VFilePropertyChangeEvent>()
    if (oldProperties.name != newProperties.name) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(24200148, 24191557, key) + this.getUrl() + decodeString(24200149, 24185986, key) + oldProperties.name + decodeString(24200150, 24210246, key) + newProperties.name + "", null as Throwable?)
      }
      // Each event has a null requestor and carries the old and new values of the changed
      // property.
      list.add(VFilePropertyChangeEvent(null, this, decodeString(24200151, 24203353, key), oldProperties.name, newProperties.name))
    }
    if (oldProperties.isWritable != newProperties.isWritable) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(24200136, -24212043, key) + this.getUrl() + decodeString(24200137, -24196473, key) + oldProperties.isWritable + decodeString(24200138, -24193391, key) + newProperties.isWritable + "", null as Throwable?)
      }
      list.add(VFilePropertyChangeEvent(null, this, decodeString(24200139, -24189071, key), oldProperties.isWritable, newProperties.isWritable))
    }
    return Collections.unmodifiableList<VFilePropertyChangeEvent>(list)
  }

  /**
   * Blocks for up to `TIMEOUT` and then throws if properties never arrive. `getPath`, `getUrl`,
   * `getLength` and `isWritable` behave the same way.
   */
  override fun getName(): String = this.properties.name

  override fun getFileSystem(): ThinClientVirtualFileSystem {
    return this.vfs
  }

  override fun getPath(): String = this.properties.path

  override fun getUrl(): String {
    return VirtualFileManager.constructUrl(this.vfs.protocol, this.properties.path)
  }

  override fun getAssignedFileType(): FileType {
    // Also falls back to `ThinClientFileType` when properties exist but carry no file type.
    return tryGetProperties(FAST_TIMEOUT)?.fileType?.let { it.fromModel() } ?: ThinClientFileType
  }

  override fun contentsToByteArray(): ByteArray {
    val key = 136613983820253L.toInt()
    // Lookup order: current properties' content, then the one-shot constructor content, then a
    // full read of the file system's stream.
    return fileProperties?.content ?: initialContent.getAndSet(null) ?: run {
      // Logs a warning with a stack trace before the stream read, so each content read that falls
      // through to the stream is recorded.
      LOG.warn(decodeString(335905463, 335908066, key), Throwable())
      inputStream.readAllBytes()
    }
  }

  override fun getLength(): Long = this.properties.length

  override fun isWritable(): Boolean {
    return this.properties.isWritable
  }

  override fun isDirectory(): Boolean {
    return false
  }

  /**
   * Returns true before the first update, even when no properties have been given yet.
   */
  override fun isValid(): Boolean = initialIsValid || fileProperties?.isValid == true

  override fun getParent(): Nothing? {
    return null
  }

  override fun getChildren(): Array<VirtualFile> {
    return arrayOf()
  }

  override fun getModificationStamp(): Long {
    // Uses the stamp of an already-loaded document only, and returns 0 when none is cached.
    // `getTimeStamp` likewise always returns 0.
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0L
  }

  override fun getTimeStamp(): Long {
    return 0L
  }

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
  }

  override fun rename(requestor: Any, newName: String) {
    val key = 129961529704067L.toInt()
    // Logs a warning and leaves the name unchanged. Both `setBinaryContent` overloads also only
    // log and keep the content.
    invalidOperation(decodeString(-114268699, -114263613, key))
  }

  override fun getInputStream(): InputStream {
    return vfs.getInputStream(fileId)
  }

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    // Unlike the other write paths, this one throws instead of logging.
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    val key = 79321395420574L.toInt()
    invalidOperation(decodeString(-1939388674, -1939389572, key))
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    val key = 79087588177261L.toInt()
    invalidOperation(decodeString(-60363249, -60361017, key))
  }

  private fun invalidOperation(action: String) {
    val key = 135278380221986L.toInt()
    // The message includes `getPath()`, which can itself block and throw if properties are absent.
    LOG.warn(decodeString(204676417, 204681379, key) + action + decodeString(204676478, -204685198, key) + this.getPath() + "")
  }

  override fun toString(): String {
    val key = 2766002982308L.toInt()
    return decodeString(-44067079, -44058864, key) + presentableUrl
  }

}
