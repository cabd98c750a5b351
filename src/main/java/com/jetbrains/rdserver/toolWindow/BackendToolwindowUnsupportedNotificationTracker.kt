/*
 * Adds a warning banner to the header of tool windows whose backend mode is reported as
 * unsupported, but only while the project has followers. A message-bus listener handles windows as
 * they are shown, and a subscription to the followers collection adds banners to every window when
 * followers appear and removes them when none remain. A Boolean client property on each window
 * decorator, stored under KEY, records that the user closed the banner so it is not added again;
 * when the session is disabled, that property is cleared everywhere. The banner texts and the key
 * name come from the companion's cached string decoder.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.CodeWithMePluginBundle

/**
 * Does all its wiring in init, and every subscription it makes is tied to the project's message
 * bus or lifetime.
 */
class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {

  init {
    val connection = project.messageBus.connect()
    // Requires a local client session for the project; the !! throws during construction if there
    // is none.
    val projectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {

      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Windows shown while nobody follows get no banner; the follower subscription covers them
        // later.
        if (!hasFollowers()) return

        val backendMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, projectSession)
        if (backendMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }

    })

    // Captured by the lambda so that repeated follower changes while followers remain run the add
    // loop only once per transition from none to some.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers()) {
        if (isShown) {
          return@advise
        }
        isShown = true

        val toolWindowManager = ToolWindowManager.getInstance(project)
        for (id in toolWindowManager.toolWindowIds) {
          val window = toolWindowManager.getToolWindow(id) ?: continue

          if (BackendToolWindowModeProvider.getBackendToolWindowMode(id, projectSession).isUnsupported) {
            addNotification(window)
          }
        }
      }
      else if (isShown) {
        isShown = false

        val toolWindowManager = ToolWindowManager.getInstance(project)
        for (id in toolWindowManager.toolWindowIds) {
          val window = toolWindowManager.getToolWindow(id) ?: continue

          removeNotification(window)
        }
      }
    }

    // Clearing the dismissal flag lets banners appear again in a later session, even on windows
    // where the user closed them.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (id in toolWindowManager.toolWindowIds) {
        val window = toolWindowManager.getToolWindow(id) ?: continue
        // Windows that have not created their content yet are skipped, matching addNotification.
        if (window.contentManagerIfCreated == null) {
          continue
        }
        val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: continue
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers() = UserManager.getInstance(project).followers.isNotEmpty()

  private fun addNotification(toolWindow: ToolWindow) {
    // Tool windows whose content manager is not yet created are left alone; toolWindowShown gives
    // them another chance.
    if (toolWindow.contentManagerIfCreated == null) {
      return
    }
    val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    // A banner the user closed stays closed until the session ends.
    if (ClientProperty.get(decorator, KEY) == true) {
      return
    }
    // Never replaces an existing header component, so other headers win over the banner.
    if (decorator.headerComponent == null) {
      val notificationPanel = MyNotification().apply {
        text = CodeWithMePluginBundle.message(decodeString(1495070124, -1495049781, 28717646388523L.toInt()))
        toolTipText = CodeWithMePluginBundle.message(decodeString(1495070125, -1495060837, 28717646388523L.toInt()))
        setCloseAction {
          // Acts only if the header is still this banner, so a header set by other code is not
          // cleared by a stale close button.
          if (decorator.headerComponent is MyNotification) {
            ClientProperty.put(decorator, KEY, true)
            decorator.headerComponent = null
          }
        }
      }

      decorator.headerComponent = notificationPanel
    }
  }

  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) {
      return
    }
    val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    // Removes only this class's banner and leaves any other header in place.
    if (decorator.headerComponent !is MyNotification) {
      return
    }
    decorator.headerComponent = null
  }

  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    private val CHUNK_KEYS = intArrayOf(34, 83, 31, 52, 89, 110, 67)

    private val SEED_TABLE = intArrayOf(
      62, 145, 238, 51, 13, 152, 204, 165, 70, 157, 199, 105, 129, 110, 55, 147,
      58, 42, 138, 82, 68, 31, 233, 166, 4, 181, 228, 34, 253, 80, 190, 10,
      149, 232, 240, 8, 118, 176, 17, 123, 103, 22, 88, 221, 168, 66, 140, 254,
      213, 71, 229, 205, 220, 83, 111, 174, 67, 85, 32, 142, 158, 131, 201, 100,
      108, 153, 0, 250, 104, 54, 121, 91, 50, 251, 248, 198, 156, 84, 40, 126,
      35, 52, 95, 47, 61, 146, 76, 53, 139, 179, 7, 193, 57, 115, 2, 41,
      226, 247, 177, 14, 94, 112, 222, 128, 183, 163, 74, 27, 223, 6, 134, 132,
      16, 169, 119, 12, 56, 196, 182, 148, 49, 187, 167, 81, 216, 227, 26, 101,
      33, 113, 186, 197, 127, 212, 11, 243, 161, 224, 194, 175, 97, 202, 18, 195,
      44, 211, 130, 38, 90, 200, 239, 249, 120, 15, 60, 23, 78, 73, 24, 114,
      63, 93, 150, 5, 151, 25, 133, 219, 171, 237, 135, 230, 208, 160, 242, 189,
      9, 173, 107, 46, 185, 39, 231, 210, 154, 109, 136, 192, 87, 64, 98, 36,
      162, 19, 255, 29, 164, 86, 1, 203, 79, 155, 122, 28, 170, 106, 59, 215,
      188, 48, 207, 246, 241, 244, 3, 137, 77, 72, 180, 141, 102, 96, 225, 218,
      178, 45, 89, 92, 236, 125, 43, 21, 206, 245, 75, 144, 65, 214, 159, 116,
      191, 117, 184, 252, 30, 20, 235, 99, 209, 69, 124, 37, 143, 217, 234, 172
    )

    // Encoded string table; entries are decoded lazily by decodeString.
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings, filled on first use of each index.
     */
    private val decodedStrings = arrayOfNulls<String>(7)

    /**
     * Client-property key under which the decorator's dismissal flag is stored.
     */
    val KEY: Key<Boolean> = Key.create(decodeString(-2113355050, -2113344793, 87439125817942L.toInt()))

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var blob = ""
      var chunkLength = 7
      var mask = 79
      var position = 0
      var secondBlob = false
      while (true) {
        // Chunks are cut in order: the first has the preset length, and each later length is read
        // from the character just before it.
        strings[count++] = xorChunk(blob.substring(position, position + chunkLength), mask)
        position += chunkLength
        if (position < blob.length) {
          // each following chunk is prefixed by its length
          chunkLength = blob[position].code
          position++
          continue
        }
        // After the first blob runs out, decoding switches once to the second blob with its own
        // first length and mask, then stops.
        if (secondBlob) {
          break
        }
        secondBlob = true
        blob = ""
        chunkLength = 30
        mask = 21
        position = 0
      }
      return strings
    }

    private fun xorChunk(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // Each character is XORed with the chunk mask combined with a key that cycles through
        // CHUNK_KEYS by position.
        chars[index] = (chars[index].code xor (mask xor CHUNK_KEYS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    private fun decodeString(selector: Int, keyBits: Int, mask: Int): String {
      // The index keeps the low 16 bits and must fall within the seven cached entries, or the
      // array access throws.
      val index = (selector xor mask xor 0x6885) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The seed comes from SEED_TABLE, indexed by the low byte of the first encoded character.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val combined = keyBits xor mask
        // Subtraction is wrapped into 0..255; for example, a low byte of 5 with seed 20 gives -15,
        // which becomes 241.
        var evenKey = (combined and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
            // each key depends on the text before it; 0x10 rotates to 0x02.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
