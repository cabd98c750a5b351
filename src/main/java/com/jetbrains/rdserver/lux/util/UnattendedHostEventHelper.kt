/*
 * Turns events received from a remote client into AWT events and dispatches them through the IDE
 * event queue for a given target window. convertAndDispatchLxEvent has convertLxEvent build the
 * AWT event, then applies side effects by event kind (keyboard focus peer, mouse peer, text
 * selection) before dispatch. Log and error messages come from a packed string table that the
 * object's initializer unpacks once and decodeString decodes on demand into a cache shared by
 * every call.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {

  // xor masks applied to the packed string data, by position modulo 7
  private val chunkMasks = intArrayOf(85, 72, 59, 83, 42, 76, 95)

  // substitution table that picks the starting key of each packed string
  private val keyTable = intArrayOf(
    110, 173, 208, 131, 244, 232, 176, 101, 86, 198,
    106, 145, 237, 140, 94, 242, 50, 205, 78, 32,
    34, 77, 46, 33, 217, 135, 56, 239, 9, 100,
    55, 118, 80, 5, 138, 194, 92, 168, 252, 177,
    67, 39, 225, 158, 91, 186, 206, 154, 31, 189,
    81, 103, 137, 63, 143, 155, 70, 170, 48, 114,
    93, 175, 20, 192, 11, 159, 223, 122, 112, 235,
    109, 213, 76, 66, 3, 152, 111, 201, 121, 247,
    96, 42, 153, 139, 17, 19, 89, 180, 90, 132,
    60, 236, 142, 128, 120, 245, 57, 151, 241, 248,
    47, 58, 79, 95, 105, 178, 0, 8, 144, 179,
    250, 41, 197, 219, 12, 190, 124, 184, 227, 116,
    97, 164, 29, 218, 117, 115, 214, 130, 157, 149,
    62, 147, 185, 169, 53, 161, 108, 215, 165, 125,
    25, 98, 136, 27, 45, 22, 49, 44, 230, 141,
    181, 231, 127, 191, 38, 238, 203, 233, 148, 82,
    240, 166, 224, 23, 1, 254, 87, 102, 182, 35,
    126, 249, 196, 113, 13, 212, 30, 59, 10, 75,
    73, 187, 26, 104, 202, 222, 74, 28, 54, 65,
    123, 107, 133, 251, 220, 21, 37, 61, 84, 119,
    234, 207, 171, 69, 209, 228, 163, 204, 211, 200,
    7, 199, 2, 221, 243, 162, 71, 99, 43, 134,
    246, 183, 6, 4, 255, 52, 172, 226, 15, 68,
    18, 72, 129, 24, 160, 64, 174, 210, 85, 83,
    188, 14, 193, 156, 40, 167, 51, 16, 195, 88,
    150, 253, 146, 229, 216, 36
  )

  /**
   * Packed entries, one per slot of the 14 filled by the initializer; decodeString reads one slot
   * per message.
   */
  private val stringTable: Array<String?>
  /**
   * Decoded strings by slot, filled by decodeString; once a slot is set, later calls return it
   * without reading seed or key again.
   */
  private val stringCache: Array<String?>

  init {
    // unpacks the two length-prefixed string segments
    val strings = arrayOfNulls<String>(14)
    var count = 0
    var data = ""
    var dataLength = data.length
    var chunkLength = 7
    var mask = 31
    var pos = -1
    var secondPart = false
    // Each pass xors one chunk, stores it, then reads the next chunk's length from the character
    // right after it. When a segment runs out, the second segment is processed with its own first
    // length and mask, and the loop ends after that one.
    while (true) {
      pos++
      val chars = data.substring(pos, pos + chunkLength).toCharArray()
      for (i in chars.indices) {
        // Mask and position pick the xor value, e.g. mask 31 at position 0 gives 31 xor 85 = 74.
        chars[i] = (chars[i].code xor (mask xor chunkMasks[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      pos += chunkLength
      if (pos < dataLength) {
        chunkLength = data[pos].code
        continue
      }
      if (secondPart) break
      secondPart = true
      data = ""
      dataLength = data.length
      chunkLength = 20
      mask = 112
      pos = -1
    }
    stringTable = strings
    stringCache = arrayOfNulls(14)
  }

  private val logger = Logger.getInstance(javaClass)

  /**
   * A getter, so LuxHostService.instance is looked up on each access rather than captured when the
   * object is created.
   */
  private val hostService get() = LuxHostService.instance

  fun convertAndDispatchLxEvent(session: ClientAppSession, lxEvent: LxEvent, target: Window, refEvent: MouseEvent? = null): AWTEvent? {
    // A null conversion returns here, so nothing is dispatched and the caller gets null.
    val event = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null
    // The guard keeps the message from being built when trace logging is off.
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-985575785, -985577923, 78450887041343L.toInt()) + lxEvent +
                   decodeString(-985575792, -985575960, 78450887041343L.toInt()) + event)
    }
    when (event) {
      is WindowEvent -> {
        if (FocusManagerImpl.FOCUS_REQUESTS_LOG.isDebugEnabled) {
          FocusManagerImpl.FOCUS_REQUESTS_LOG.debug(decodeString(-985575790, 985564412, 78450887041343L.toInt()) + event, null)
        }
        // Unless this registry flag is on, the toolkit's focus peer is updated by hand: gaining
        // focus records the event's window and losing focus clears it.
        if (!Registry.`is`(decodeString(-985575789, 985591027, 78450887041343L.toInt()))) {
          when (event.id) {
            WindowEvent.WINDOW_GAINED_FOCUS -> IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = (event.window)
            WindowEvent.WINDOW_LOST_FOCUS -> IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = (null)
          }
        }
      }
      is MouseEvent -> {
        // The mouse info peer is updated against target before dispatch; an exit event also makes
        // target's peer refresh its cursor at once.
        IdeMouseInfoPeer.processMouseEvent(event, target)
        if (event.id == MouseEvent.MOUSE_EXITED) {
          AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target).updateCursorImmediately()
        }
      }
      else -> {
        // Only input-method events with selectPreviousCharacter set select the character before
        // the caret in the event source.
        if (lxEvent is LxInputMethodEvent && lxEvent.selectPreviousCharacter) {
          (event.source).selectPreviousCharacter()
        }
      }
    }
    // Dispatch comes last, so focus, mouse and selection state are already updated when listeners
    // receive the event.
    IdeEventQueue.getInstance().dispatchEvent(event)
    return event
  }

  /**
   * Selects the one character before the caret, e.g. caret 5 gives selection 4 to 5. A caret at 0,
   * or a receiver that is neither an IDE editor component nor a Swing text component, is left
   * unchanged.
   */
  private fun Any.selectPreviousCharacter() {
    when (val editorComponent = this) {
      is EditorComponentImpl -> {
        val caretModel = editorComponent.editor.caretModel
        val pos = caretModel.offset
        if (pos > 0) {
          editorComponent.editor.selectionModel.setSelection(pos - 1, pos)
        }
      }
      is JTextComponent -> {
        with(editorComponent) {
          val pos = caret.dot
          if (pos > 0) {
            this.select(pos - 1, pos)
          }
        }
      }
    }
  }

  /**
   * Picks the fromLx overload by event type. A window event also gets a resolver that turns the
   * window ref it carries into a Window. Any other event type throws IllegalStateException through
   * error.
   */
  private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? {
    return when (e) {
      is LxKeyEvent -> e.fromLx(clientId, target)
      is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
      is LxInputMethodEvent -> e.fromLx(clientId, target)
      is LxWindowEvent -> {
        e.fromLx(clientId, target) { windowRef ->
          when (windowRef) {
            // A missing ref stays null. IDE frame and non-Lux refs map to the last focused IDE
            // window, and a Lux ref maps to its adapter's window, or null if there is no adapter.
            null -> null
            is LxIdeFrameRef, is LxNonLuxWindowRef -> IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
            is LxLuxWindowRef -> hostService.getAdapter(windowRef.id)?.window
            is LxPopupWindowRef -> {
              // A popup resolves only when a controller session exists and it knows the popup id;
              // otherwise a warning names the id and null is returned.
              val res = application.getControllerSessionOrNull()?.let { session ->
                          BackendBeAbstractPopup.getPopupWindow(windowRef.id, session)
                        }
                        ?: run {
                          logger.warn(decodeString(1811508358, -1811507144, 101938565284647L.toInt()) + windowRef.id +
                                      decodeString(1811508359, 1811494873, 101938565284647L.toInt()))
                          null
                        }
              res
            }
            else -> {
              // Any other ref type throws IllegalStateException.
              error(decodeString(1811508352, 1811512614, 101938565284647L.toInt()) + windowRef)
            }
          }
        }
      }
      else -> {
        error(decodeString(936526277, 936537643, 118872746372711L.toInt()) + e)
      }
    }
  }

  // decodes and caches one entry of the packed string table
  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The slot comes from index and key; callers must pass pairs that land inside the 14-entry
    // tables.
    val slot = (index xor key xor 0x6fab) and 0xffff
    stringCache[slot]?.let { return it }
    val chars = stringTable[slot]!!.toCharArray()
    // The first packed character picks a shift from keyTable. The low byte and second byte of seed
    // xor key, each minus that shift, become the even and odd keys, wrapped into 0 to 255. For
    // example, 10 minus 30 gives -20, which becomes 236.
    val shift = keyTable[chars[0].code and 0xff]
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate keys. After each character, its key is rotated right by
    // 3 within 8 bits and xored with the decoded character, so every output depends on the ones
    // before it; for instance, key 1 rotates to 32.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // The interned result is cached so the slot is never decoded again.
    val result = String(chars).intern()
    stringCache[slot] = result
    return result
  }
}
