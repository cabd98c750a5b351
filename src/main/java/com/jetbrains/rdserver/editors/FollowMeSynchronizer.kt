/*
 * Mirrors one client's editing onto another's: whenever the followed client (whom) opens or
 * selects a text file, the same file is opened for the follower (who) and an
 * EditorToEditorSynchronizer is installed between the two editors. Callbacks arrive through this
 * listener's selectionChanged and through openedSyncListener, and both go through
 * followerBreaksFollowing before syncFollower. The map of synchronized editors is shared state,
 * keyed by lead editor, and each entry is removed when its combined lifetime ends. Log and dump
 * text is built by decryptString, which caches each decoded string by slot.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.intellij.util.application
import com.jetbrains.rd.ide.document.isLocalFile
import com.jetbrains.rd.util.getLogger
import com.jetbrains.rd.util.info
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.followMe.FollowMeManager

/**
 * who is the follower, since syncFollower opens files under its ClientId, and whom is the client
 * being followed; lifetime bounds every synchronizer created here.
 */
class FollowMeSynchronizer(private val lifetime: Lifetime,
                           private val who: ClientId,
                           private val whom: ClientId,
                           private val project: Project) : FileEditorManagerListener {
  /**
   * Holds at most one synchronizer per lead editor, which stops repeated selections of the same
   * editor from stacking synchronizers.
   */
  private val synchronizedEditors = HashMap<Editor, EditorToEditorSynchronizer>()

  /**
   * The logger name combines both client ids, so its messages identify the pair.
   */
  private val logger = getLogger(decryptString(-726565427, 726581329, 138831249446322L.toInt()) + who +
                                 decryptString(-726565428, 726572217, 138831249446322L.toInt()) + whom)

  /**
   * Kotlin runs initializers in declaration order, so this block depends on synchronizedEditors
   * being declared above it; if it were moved higher, syncFollower would find a null map.
   */
  init {
    // Start with the editor the followed client has selected right now
    ClientId.withClientId(whom) { FileEditorManager.getInstance(project).selectedTextEditor as? EditorImpl }?.let {
      syncFollower(it)
    }
  }

  val openedSyncListener: FileOpenedSyncListener = object : FileOpenedSyncListener {
    override fun fileOpenedSync(source: FileEditorManager,
                                file: VirtualFile,
                                editorsWithProviders: List<FileEditorWithProvider>) {
      // Picks the editor whose file is the opened file; the result is null if no provider produced
      // one.
      val model = editorsWithProviders.find { it.fileEditor.file == file }
      // This check runs before the whom check, so a follower opening a different file also ends
      // following.
      if (followerBreaksFollowing(model?.fileEditor)) return

      if (ClientId.current != whom) return

      val textEditor = model?.fileEditor as? TextEditor ?: return
      val editor = textEditor.editor as? EditorImpl ?: return

      syncFollower(editor)
    }
  }

  /**
   * The returns inside the withClientId block exit syncFollower itself, so an unmapped document or
   * an ignored file ends the whole call.
   */
  private fun syncFollower(leadEditor: EditorImpl) {
    val followerEditor = ClientId.withClientId(who) {
      val leadFile = FileDocumentManager.getInstance().getFile(leadEditor.document) ?: return

      if (shouldIgnore(leadFile, leadEditor)) return

      // We choose to open file, no matter if it was opened for follower or not
      val followerModel =
        FileEditorManager.getInstance(project).openFile(leadFile, true).firstOrNull() as? TextEditor

      followerModel?.editor as? EditorImpl
    }

    // The file is opened for the follower before this check, so reselecting an already paired lead
    // still brings the follower's editor forward without a second synchronizer.
    if (synchronizedEditors.containsKey(leadEditor)) return

    if (followerEditor == null) return

    // Any editor could be closed, we need to handle this case gracefully
    val currentLifetime = lifetime.intersect(leadEditor.disposable.createLifetime())
                                  .intersect(followerEditor.disposable.createLifetime())


    val leadToFollowerSync = EditorToEditorSynchronizer(leadEditor, followerEditor, currentLifetime)
    leadToFollowerSync.install()

    synchronizedEditors[leadEditor] = leadToFollowerSync

    // Dropping the entry lets a later selection pair the same lead editor again with a new
    // follower editor.
    currentLifetime.onTerminationIfAlive {
      synchronizedEditors.remove(leadEditor)
    }
  }

  /**
   * Returns true for in-memory files. Under the local client it returns false. For a remote client
   * it returns false when the document has no synchronizer, and true when its document id is not a
   * local file.
   */
  private fun shouldIgnore(leadFile: VirtualFile, leadEditor: EditorImpl): Boolean {
    if (leadFile is LightVirtualFile) {
      // In-memory file

      return true
    }

    if (ClientId.isCurrentlyUnderLocalId) {
      // Nothing to check under the local client

      return false
    }

    val backendDocumentHost = BackendDocumentHost.getInstance(ClientSessionsUtil.getCurrentSession(application))

    val synchronizer = backendDocumentHost.tryGetSynchronizer(leadEditor.document) ?: return false
    return !synchronizer.getDocumentId().isLocalFile
  }

  /**
   * Non-text and non-EditorImpl selections return before the break check, so selecting one of them
   * does not end following on this path.
   */
  override fun selectionChanged(event: FileEditorManagerEvent) {
    val model = event.newEditor
    val textEditor = model as? TextEditor ?: return
    val editor = textEditor.editor as? EditorImpl ?: return

    if (followerBreaksFollowing(model)) {
      return
    }

    if (ClientId.current != whom) return

    syncFollower(editor)
  }

  /**
   * Acts only for calls under the follower's ClientId and never in full sync. For example, if the
   * lead has A.kt selected and the follower selects B.kt, the files differ, the follower is
   * unregistered and true is returned. A null on only one side also counts as a mismatch.
   */
  private fun followerBreaksFollowing(followerModel: FileEditor?): Boolean {
    if (ClientId.current != who) return false

    if (!FollowMeManager.getInstance(project).isFullSyncBetween(who, whom)) {
      val following = ClientId.withClientId(whom) { FileEditorManager.getInstance(project).getSelectedEditor() }

      val followingFile = following?.file
      val followerFile = followerModel?.file

      if (followingFile != followerFile) {
        logger.info {
          decryptString(1991637201, 1991631033, 38845987557562L.toInt()) + followerModel +
          decryptString(1991637200, -1991623664, 38845987557562L.toInt()) + following
        }
        logger.info {
          decryptString(1991637203, 1991615728, 38845987557562L.toInt()) + who +
          decryptString(1991637202, 1991607759, 38845987557562L.toInt()) + whom
        }

        FollowMeManager.getInstance(project).unregisterFollower(who)
        return true
      }
    }

    return false
  }

  /**
   * Writes header lines with both client ids and whether the lifetime is alive, then one block per
   * synchronizer in HashMap order, which is unspecified.
   */
  fun dump(): String {
    val seed = 131759926035043L.toInt()
    return buildString {
      appendLine(decryptString(1080666636, -1080672064, seed))
      appendLine(decryptString(1080666639, 1080663526, seed) + who)
      appendLine(decryptString(1080666624, 1080658089, seed) + whom)
      appendLine(decryptString(1080666625, 1080669350, seed) + lifetime.isAlive)
      appendLine(decryptString(1080666626, -1080686340, seed))

      for ((_, syncer) in synchronizedEditors) {
        appendLine(syncer.dump())
      }
    }
  }

  private companion object {
    private val STRING_KEYS = intArrayOf(124, 124, 64, 80, 64, 91, 111)

    /**
     * There are 256 entries, indexed by the low byte of a packed string's first char.
     */
    private val SHIFTS = intArrayOf(
      224, 222, 0, 26, 12, 199, 88, 163, 119, 143, 24, 198, 53, 84, 213, 3,
      214, 17, 220, 253, 129, 103, 169, 48, 41, 59, 71, 249, 95, 44, 255, 244,
      115, 93, 112, 173, 172, 15, 87, 86, 186, 80, 130, 229, 28, 232, 228, 127,
      212, 138, 38, 33, 1, 58, 245, 133, 117, 82, 150, 37, 202, 22, 25, 123,
      243, 81, 166, 50, 175, 104, 149, 151, 76, 242, 177, 43, 42, 179, 235, 141,
      21, 180, 118, 69, 85, 181, 109, 9, 147, 168, 128, 231, 209, 121, 5, 124,
      182, 31, 91, 7, 77, 250, 154, 205, 162, 226, 145, 221, 20, 101, 16, 134,
      248, 27, 29, 190, 185, 75, 204, 240, 23, 187, 153, 13, 39, 160, 46, 126,
      189, 116, 40, 161, 233, 144, 196, 108, 252, 239, 254, 2, 62, 210, 106, 90,
      157, 207, 113, 94, 251, 97, 89, 72, 83, 135, 148, 70, 165, 8, 102, 107,
      164, 68, 132, 136, 64, 194, 225, 155, 65, 216, 152, 178, 47, 55, 111, 19,
      195, 122, 4, 54, 32, 105, 11, 208, 217, 201, 99, 52, 188, 18, 183, 223,
      227, 203, 159, 247, 211, 78, 174, 57, 110, 49, 51, 96, 74, 246, 218, 73,
      167, 236, 131, 100, 176, 6, 34, 35, 206, 158, 30, 197, 140, 146, 234, 14,
      238, 191, 92, 79, 139, 63, 125, 114, 156, 60, 98, 67, 171, 192, 45, 170,
      142, 56, 137, 200, 219, 61, 120, 241, 36, 66, 230, 184, 193, 237, 215, 10
    )

    private val packedStrings: Array<String?>

    /**
     * Decoded results are stored per slot, so each string is decoded at most once.
     */
    private val stringCache = arrayOfNulls<String>(28)

    init {
      val strings = arrayOfNulls<String>(28)
      // The return value is the next free index, so the second call appends after the first batch.
      val count = unpackStrings("", 8, 38, strings, 0)
      unpackStrings("", 28, 16, strings, count)
      packedStrings = strings
    }

    // Splits a packed blob into length-prefixed chunks (the first chunk has a fixed length) and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the chunk mask combined with a key that cycles every seven
          // positions.
          chars[j] = (chars[j].code xor (mask xor STRING_KEYS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        // After each chunk, the next char gives the length of the following chunk.
        length = packed[pos].code
        pos++
      }
    }

    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id, seed and the constant XORed together, and it must be
      // below 28 to index the tables.
      val slot = (id xor seed xor 0xffffe87b.toInt()) and 0xffff
      stringCache[slot]?.let { return it }

      val chars = packedStrings[slot]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = key xor seed
      // The two starting keys come from the low and second bytes of key XOR seed, minus the shift,
      // wrapped into 0..255. For example, a low byte of 0x34 with a shift of 0x50 gives -28, which
      // wraps to 228.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256

      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Even and odd positions use separate rolling keys. Each key is rotated right by three
          // bits within a byte, then XORed with the char just decoded and masked back to 0..255.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }

      val result = String(chars).intern()
      stringCache[slot] = result
      return result
    }
  }
}
