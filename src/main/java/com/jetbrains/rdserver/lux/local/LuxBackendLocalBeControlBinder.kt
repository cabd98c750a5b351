/*
 * Decides which Swing components in a Lux window become backend-controlled models, and binds them.
 * accept sorts components into ACCEPT_SKIP_SUBTREE or DO_NOT_ACCEPT using RemoteTransferUIManager
 * flags, the component's type and the editor's surroundings. bind converts an accepted component
 * with the adapter's session in the LUX context, stops its local editors from painting for the
 * same lifetime, and returns the model together with the Swing component that hosts it. Log
 * messages are built from string constants that the companion object decodes on first use and then
 * caches.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.Dialog
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * An editor is rejected if transfer is forbidden for it, if it is a diff editor, or if its
   * window is marked as a settings host. It is also rejected if its window is modal or has a modal
   * owner, or if a JScrollPane sits on its component's parent chain.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor)) return false
    if (component.editor.editorKind == EditorKind.DIFF) return false
    val parentWindowService = (adapter.window as? RootPaneContainer)?.rootPane?.let {
      it.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
    }
    if (parentWindowService ?: false) return false
    if (adapter.window.isWindowOrItsAncestorModal()) return false
    if (component.editor.component.isInsideScrollPane()) return false
    return true
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)) return false
    return true
  }

  /**
   * Walks parent links up to the root, so a JScrollPane any number of levels above the component
   * counts.
   */
  private fun Component.isInsideScrollPane(): Boolean =
    TreeTraverse.pathToRoot(this) { it.parent }.any { it is JScrollPane }

  /**
   * The isWellBeControlizable check comes first, so it accepts a component even where the console
   * or editor checks would reject it. A JBCefBrowser panel is accepted with no further check.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
    if (RemoteTransferUIManager.isWellBeControlizable(component)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    } else if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    } else if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    } else if (component is JBCefBrowser.MyPanel) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    } else {
      return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
    }
  }

  /**
   * Returns null after logging an error with the adapter appended when the adapter has no session.
   * Otherwise the model and the painting suppression share the caller's lifetime.
   */
  override fun bind(
    lifetime: Lifetime,
    component: JComponent,
    adapter: LuxComponentAdapter
  ): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.session
    if (session == null) {
      logger.error(decryptString(-242610570 - 31590, -242610570 - 24451, 77279103923230L.toInt()) + adapter)
      return null
    }
    val beControl = component.toBeModel(
      TrackOptions(session = session, conversionContext = BeConversionContext.LUX),
      lifetime
    )
    suppressPainting(component, lifetime)
    // For editors the host can differ from the component that was converted to the model.
    val hostComponent: JComponent = component.getHostComponent()
    return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(beControl), hostComponent)
  }

  // Keeps the editors of the bound component from painting while the lifetime is alive
  private fun suppressPainting(
    component: JComponent,
    lifetime: Lifetime
  ) {
    // LanguageConsoleImpl is tested before ConsoleViewImpl, so a component matching both also has
    // its console editor suppressed. The casts throw ClassCastException if the editor is not an
    // EditorImpl. JBCef panels and components that paint quickly need no suppression and give no
    // warning. Any other type only logs a warning.
    when {
      component is EditorComponentImpl -> suppressEditorPainting(component.editor, lifetime)
      component is LanguageConsoleImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      component is ConsoleViewImpl -> suppressEditorPainting(component.editor as EditorImpl, lifetime)

      component is JBCefBrowser.MyPanel -> {}

      RemoteTransferUIManager.isPaintedQuickly(component) -> {}
      else -> logger.warn(decryptString(-914344320 - -12212, 914344320 - 10952, 75418711376182L.toInt()) + component)
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // The suppression is turned on only if the lifetime is still alive, and it is undone when the
    // lifetime terminates. As a result the editor paints again once the binding ends.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
  }

  private fun JComponent.getHostComponent(): JComponent {
    // An editor component is hosted by its scroll pane
    if (this is EditorComponentImpl) {
      return editor.scrollPane
    }
    return this
  }

  /**
   * Follows the owner chain recursively, and a null owner ends it with false. For example, a
   * non-modal window whose owner's owner is a modal Dialog returns true.
   */
  private fun Window.isWindowOrItsAncestorModal(): Boolean {
    if (this is Dialog && isModal) return true
    return owner?.let { it.isWindowOrItsAncestorModal() } ?: false
  }

  companion object {
    // Per-character offsets used when decoding an encoded string constant
    private val keyTable = intArrayOf(
      158, 26, 198, 87, 4, 227, 117, 110, 177, 114, 192, 238, 127, 9, 188, 101,
      132, 209, 226, 41, 53, 249, 210, 116, 95, 136, 219, 245, 251, 109, 78, 73,
      144, 152, 113, 64, 82, 45, 38, 149, 22, 203, 232, 67, 23, 10, 163, 108,
      134, 103, 218, 39, 60, 234, 42, 107, 34, 69, 31, 72, 168, 195, 197, 0,
      151, 220, 126, 240, 57, 214, 201, 235, 70, 37, 68, 94, 11, 92, 139, 99,
      75, 248, 133, 96, 247, 8, 88, 146, 102, 76, 246, 212, 52, 225, 138, 169,
      47, 172, 36, 222, 13, 106, 112, 131, 115, 80, 44, 143, 223, 43, 24, 129,
      207, 123, 255, 186, 174, 160, 145, 15, 167, 162, 79, 141, 215, 17, 130, 19,
      178, 161, 200, 98, 48, 231, 190, 180, 135, 157, 170, 29, 137, 239, 62, 30,
      179, 211, 91, 140, 1, 189, 58, 230, 20, 105, 49, 254, 233, 14, 6, 86,
      175, 7, 154, 83, 35, 164, 121, 63, 176, 224, 216, 124, 213, 191, 46, 104,
      89, 166, 55, 33, 40, 147, 74, 205, 250, 193, 119, 28, 253, 221, 18, 206,
      243, 217, 229, 236, 199, 194, 100, 122, 3, 241, 5, 118, 66, 111, 81, 208,
      16, 171, 25, 155, 242, 159, 204, 93, 202, 59, 187, 148, 84, 165, 183, 2,
      184, 156, 65, 150, 237, 21, 12, 244, 153, 50, 61, 120, 51, 85, 182, 228,
      142, 97, 27, 173, 181, 185, 196, 56, 252, 32, 77, 128, 54, 125, 71, 90
    )

    /**
     * Holds the 15 entries filled by init, each indexed by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Caches decoded results by slot. Each slot is filled on its first request and then reused.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed string data into its length-prefixed entries
    init {
      // Each character is XORed with chunkKey XOR masks[j % 7], so the masks repeat every seven
      // characters.
      val masks = intArrayOf(115, 26, 123, 105, 49, 101, 126)
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      // The first chunk length is fixed at 14. After that, each length is read from the character
      // that follows the previous chunk. Once the data runs out, a second block starts with key 15
      // and length 2, and the loop stops after that block.
      var chunkLength = 14
      var pos = -1
      var chunkKey = 125
      var lastBlock = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (chunkKey xor masks[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < data.length) {
          chunkLength = data[pos].code
          continue
        }
        if (lastBlock) break
        data = ""
        chunkLength = 2
        pos = -1
        chunkKey = 15
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    // Decodes the encoded string constant selected by the given keys and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR 0x2709, so calls with different arguments
      // can share a cached slot.
      val slot = (index xor key xor 0x2709) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks an offset from keyTable, and both
        // starting keys are reduced by it.
        val offset = keyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even and odd keys come from the low and high bytes of seed XOR key. Each is wrapped
        // back into 0..255 when the offset makes it negative.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 bits within a byte and XORed
            // with the decoded character. Each key therefore depends on every earlier character of
            // the same parity.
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
}
