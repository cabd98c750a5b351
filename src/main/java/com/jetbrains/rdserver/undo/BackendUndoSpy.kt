/*
 * Mirrors IntelliJ undo-manager events for this project onto every remote client's patch engine,
 * so the client sees command boundaries and undoable actions. Command start opens an accumulating
 * engine session and pushes a start descriptor. Each added undoable action pushes an update naming
 * the files it affects. Command finish pushes an update and a finish descriptor, then closes the
 * session. Every handler first checks that the event belongs to this spy's project, and sessions
 * are handled per remote client.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {

  companion object {
    // Per-position mask applied to every packed chunk
    private val CHUNK_KEY = intArrayOf(127, 46, 22, 112, 2, 107, 111)

    // Start offset for decoding, chosen by the first char of an entry
    private val SHIFT_TABLE = intArrayOf(
      4, 75, 150, 121, 243, 95, 255, 102, 85, 13,
      123, 59, 245, 40, 179, 174, 167, 27, 217, 231,
      180, 72, 108, 3, 107, 234, 250, 208, 241, 216,
      221, 124, 45, 88, 83, 35, 224, 47, 54, 172,
      125, 99, 228, 140, 192, 73, 227, 235, 152, 69,
      32, 204, 16, 131, 91, 182, 239, 126, 202, 211,
      205, 210, 18, 84, 171, 67, 10, 244, 42, 195,
      187, 119, 163, 199, 196, 82, 25, 220, 7, 158,
      71, 206, 60, 143, 189, 61, 50, 154, 223, 86,
      168, 87, 31, 214, 203, 236, 213, 198, 118, 105,
      76, 148, 225, 24, 246, 142, 249, 238, 6, 207,
      79, 100, 175, 233, 41, 134, 20, 135, 12, 138,
      77, 160, 101, 70, 96, 200, 177, 157, 139, 22,
      110, 218, 146, 0, 161, 130, 215, 74, 136, 120,
      164, 137, 33, 230, 104, 151, 26, 103, 5, 53,
      128, 149, 14, 248, 153, 159, 94, 209, 251, 21,
      36, 98, 68, 226, 49, 144, 116, 185, 173, 17,
      93, 176, 43, 197, 115, 97, 46, 19, 90, 122,
      181, 15, 191, 252, 156, 81, 183, 109, 193, 52,
      34, 112, 78, 57, 2, 132, 133, 23, 1, 186,
      145, 232, 38, 170, 89, 178, 55, 240, 92, 169,
      253, 162, 212, 141, 229, 237, 44, 9, 8, 201,
      242, 194, 219, 254, 166, 111, 247, 65, 114, 64,
      51, 48, 11, 39, 184, 106, 165, 129, 127, 63,
      188, 66, 62, 28, 113, 29, 37, 190, 30, 147,
      117, 58, 56, 155, 222, 80
    )

    /**
     * Built once when the companion initializes; it must be declared before
     * BACKEND_COMMAND_PREFIX, because decryptString reads it and initializers run in declaration
     * order.
     */
    private val stringTable: Array<String?> = unpackStrings()

    /**
     * Filled lazily by decryptString, one entry per table slot; it also has to be initialized
     * before BACKEND_COMMAND_PREFIX.
     */
    private val stringCache = arrayOfNulls<String>(20)

    private val BACKEND_COMMAND_PREFIX: String = decryptString(518564081, 518584753, 29081742147378L.toInt())

    // Reads two packed blocks of length-prefixed chunks, each chunk masked with its block's seed
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(20)
      var count = 0
      var packed = ""
      var chunkLength = 7
      var seed = 86
      var lastBlock = false
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (seed xor CHUNK_KEY[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          // The character just after a chunk gives the next chunk's length. Only each block's
          // first chunk takes its length from the setup before the loop: 7 for the first block,
          // 'P'.code for the second.
          chunkLength = packed[position].code
          continue
        }
        // The second block runs with a different seed; once it is exhausted, the table is
        // complete.
        if (lastBlock) break
        packed = ""
        chunkLength = 'P'.code
        seed = 114
        lastBlock = true
        position = -1
      }
      return table
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from XOR-ing index, key and a constant and keeping the low 16 bits. Later
      // calls that land on the same slot return the cached string, whatever seed they pass.
      val slot = (index xor key xor 0x57d0) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The first encoded character selects an offset from SHIFT_TABLE, which is subtracted from
        // both running keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key starts the even-position key and the next byte starts the
        // odd-position key, each wrapped into 0..255; for example 10 - 30 = -20 becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by 3 bits within a byte and then mixed with the character
            // just decoded, so every output character depends on all earlier characters at the
            // same parity; for example, key 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }

  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) return
    // Events raised during a backend-first undo or redo are not mirrored as a new command.
    if (isUndoRedoBackendFirstInProgress()) return
    // A missing command name becomes an empty suffix rather than "null".
    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
    withStartSession(decryptString(1646371517, -1646394911, 43544024839535L.toInt()) + commandName) { clientSession ->
      val rdProjectId = project.getOrCreateRdProjectId()
      // Marks the start descriptor as transparent while an undo-transparent action runs, so the
      // client can group it accordingly.
      val transparentGroup = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      val startCmd = RdPatchCmdDescriptorStart(decryptString(-1772405100, 1772412786, 11740668193102L.toInt()) + commandName, transparentGroup, rdProjectId)
      clientSession.pushChange(RdCmdItem(startCmd))
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    withSession { clientSession  ->
      val documentRefs = action.affectedDocuments?.mapNotNull { docRef -> clientSession.getFileId(docRef) }?.toList()
      // If the action names documents but none map for this client (e.g. two affected documents,
      // neither bound), nothing is pushed.
      if (documentRefs != null && documentRefs.isEmpty()) return@withSession
      val rdProjectId = project.getOrCreateRdProjectId()
      val undoableActionUpdate = RdPatchUndoableActionUpdate(type.toString(), documentRefs, action.isGlobal, rdProjectId)
      clientSession.pushChange(RdCmdItem(undoableActionUpdate))
    }
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    // The session log name uses the processor's current command name, while the descriptor below
    // uses the commandName argument.
    val currentCommandName = CommandProcessor.getInstance().currentCommandName
    withCloseSession (decryptString(714590692, 714592936, 133209125264945L.toInt()) + currentCommandName) { clientSession ->
      val finishCmd = RdPatchCmdDescriptorUpdate(decryptString(-1239591134, -1239607808, 131678162714878L.toInt()) + commandName,
                                                 clientSession.getGroupId(commandGroupId, isTransparent),
                                                 project.getOrCreateRdProjectId())
      // The update carrying the group id is pushed before the finish descriptor; withCloseSession
      // then closes the engine session after both.
      clientSession.pushChange(RdCmdItem(finishCmd))
      val asd = RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())
      clientSession.pushChange(RdCmdItem(asd))
    }
  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) return
    if (!isBackendFirstUndoSupported()) return
    if (undoManager().isFrontendRequestProcessing) return
    // A null editor leaves textControlId null and proceeds. A non-text editor, or one without a
    // control id, returns at the next check.
    val textControlId = (editor as? TextEditor)?.editor?.getTextControlId()
    if (editor != null && textControlId == null) return
    val rdProjectId = project.getOrCreateRdProjectId()
    // Opens a session holding one undo or redo group with an empty name and finishes it
    // immediately, then closes it.
    withStartSession(decryptString(-1952306096, -1952291512, 67922955500422L.toInt())) { clientSession ->
      val startCmd = RdPatchCmdDescriptorStart("", RdUndoGroupId(textControlId, isUndo), rdProjectId)
      clientSession.pushChange(RdCmdItem(startCmd))
      clientSession.pushChange(RdCmdItem(RdPatchCmdDescriptorFinish(rdProjectId)))
    }
    withCloseSession(decryptString(-1952306095, -1952313570, 67922955500422L.toInt())) { _ -> }
  }

  override fun commandMergerFlushed(project: Project?) {
  }

  private fun ClientAppSession.getFileId(docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(this, docRef)
  }

  /**
   * Branch order matters: transparency wins over any group id, and the edit and delete groups are
   * matched by identity before the type checks. DocCommandGroupId and unknown kinds yield no
   * group.
   */
  private fun ClientAppSession.getGroupId(commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? {
    return when {
      isTransparent -> RdTrnspGroupId()
      commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
      commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
      commandGroupId is DocCommandGroupId -> null
      commandGroupId is String -> RdStringGroupId(commandGroupId)
      commandGroupId is Int -> RdIntGroupId(commandGroupId)
      commandGroupId is Document -> getDocumentGroupId(commandGroupId)
      else -> null
    }
  }

  private fun ClientAppSession.getDocumentGroupId(document: Document): RdDocGroupId?  {
    // Returns null when the document has no backing file or that file cannot be bound for this
    // client session.
    val virtualFile = FileDocumentManager.getInstance().getFile(document) ?: return null
    val virtualFileId = virtualFile.bind(this) ?: return null
    return RdDocGroupId(virtualFileId)
  }

  /**
   * Builds a log name from the session name and the client id, then runs the work in the patch
   * engine host's scope on the EDT with the client id in context.
   */
  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession(isStart = true) { clientSession ->
      val clientId = clientSession.clientId
      val logName = decryptString(1727151943, -1727138597, 117185614866585L.toInt()) + name +
                    decryptString(1727151942, -1727147808, 117185614866585L.toInt()) + clientId
      val scope = BackendPatchEngineHost.getInstance(clientSession).scope
      // UNDISPATCHED makes the coroutine start in the calling thread and run until its first
      // suspension point, rather than waiting for a later dispatch.
      scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), start= CoroutineStart.UNDISPATCHED) {
        val session = clientSession.getEngine().openAccumulatingSession(true, logName, clientSession)
        block(clientSession)
        LifetimeDefinition().let {
          try {
            val lifetime = it.lifetime
            // Global markup suppression is tied to a lifetime that the finally block terminates,
            // so it lasts only until the accumulating session completes or the wait fails.
            BackendMarkupSuppressors.getInstance(clientSession).globalSuppressor.suppress(lifetime, logName)
            session.session.awaitCompleted()
          }
          finally {
            it.terminate()
          }
        }
      }
    }
  }

  /**
   * The caller's block pushes its final items before the engine's current session is closed; the
   * close message combines the name with the client id.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession { clientSession ->
      block(clientSession)
      val engine = clientSession.getEngine()
      val clientId = clientSession.clientId
      engine.closeCurrentSession(decryptString(-1310848469, 1310826788, 47655646289387L.toInt()) + name +
                                 decryptString(-1310848470, -1310819978, 47655646289387L.toInt()) + clientId)
    }
  }

  /**
   * Visits each remote client session. When isStart is true, the block runs unconditionally;
   * otherwise sessions whose engine has no current session are skipped.
   */
  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { clientSession ->
      when {
        isStart -> {

        }
        (clientSession.getEngine() as RdPatchEngine).currentSession != null -> {

        }
        else -> return@forEachSession // no open session
      }
      block(clientSession)
    }
  }

  private fun ClientAppSession.pushChange(step: RdPatchItem) {
    // Items go into the engine's current change scope, so a session must already be open for this
    // client.
    getEngine().currentChangeScope.pushChange(step)
  }

  /**
   * Gate checked by undoRedoPerformed and isUndoRedoBackendFirstInProgress before either consults
   * the undo manager.
   */
  private fun isBackendFirstUndoSupported(): Boolean {
    return false
  }

  private fun undoManager(): BackendUndoManager {
    // The cast assumes this project's UndoManager is a BackendUndoManager; any other
    // implementation makes it throw ClassCastException.
    return UndoManager.getInstance(project) as BackendUndoManager
  }

  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) return false
    // True while the backend undo manager is running either an undo or a redo.
    return undoManager().isUndoInProgress || undoManager().isRedoInProgress
  }
}
