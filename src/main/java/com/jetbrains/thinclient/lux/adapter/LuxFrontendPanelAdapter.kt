/*
 * Keeps a Swing LuxFrontendPanel and its remote LxPanel model in step in both directions.
 * Host-side model values (sizes, cursor, local components, graphics configuration) are advised and
 * applied to the panel. Panel changes (size, screen position, visibility, graphics configuration)
 * are written back into the model. Drawing goes through a LuxRenderer built over the model's
 * graphics, which is refreshed when the panel starts showing, is made visible or gets a new
 * graphics configuration. Size writes can be merged through a delay queue, and signal listeners
 * hear about every value received from or sent to the model.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.h.N.d
import com.intellij.platform.split.connection.h.u.Q.u
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel) {
  private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Separate logger whose category is a prefix plus the class name; when its trace level is on,
   * each outgoing write also logs a Throwable so the calling stack is recorded.
   */
  private val paranoidLogger: Logger = Logger.getInstance(decodeString(-1989188999, -1989184071, -1989208971) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Registry value giving the merge delay in milliseconds for size writes; zero makes
   * updateSizeForModel write at once.
   */
  private val resizingTimespan = Registry.get(decodeString(-1989188997, -1989207528, -1989208971))
  /**
   * Built with the registry delay as it is at construction; the registry listener in init keeps
   * mergingTimeSpan current afterwards.
   */
  private val resizingQueue: MergingUpdateQueue = MergingUpdateQueue(
    decodeString(-1989188998, 1989192559, -1989208971),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT
  )
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  private val clientService: LuxClientService get() = LuxClientService.getInstance()
  /**
   * Each listener is called synchronously, in list order, for every value received from or sent to
   * the model.
   */
  val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

  /**
   * Stays null until enableStatisticsGathering succeeds.
   */
  var statisticsData: u? = null
    private set

  init {
    // Each host value is converted with fromLx and applied, and revalidate makes the enclosing
    // layout pick up the new constraint.
    model.minimumSize.advise(lifetime) {
      logger.trace { decodeString(1689543944, 1689535376, 1689522975) + it + decodeString(1689543943, -1689532472, 1689522975) + model.location }
      notifyListenersReceived(decodeString(1689543991, 1689531217, 1689522975), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      logger.trace { decodeString(1983976213, -1983976862, 1983997247) + it + decodeString(1983976231, -1983991320, 1983997247) + model.location }
      notifyListenersReceived(decodeString(1983976212, 1983980395, 1983997247), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    // For an LxWindow model the containing window is also packed to the new preferred size, then
    // its bounds are clamped to the screen so growth cannot push it off-screen.
    model.preferredSize.advise(lifetime) {
      logger.trace { decodeString(794480933, -794475119, 794470153) + it + decodeString(794480913, -794463266, 794470153) + model.location }
      notifyListenersReceived(decodeString(794480932, 794472442, 794470153), it)
      val c = panel
      c.preferredSize = it.fromLx()
      c.revalidate()
      panel.repaint()
      if ((model as Any) is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(-1597974588, 1597971376, -1597988374), it)
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The listener is registered against a disposable nested in the lifetime, so registry changes
    // retarget the queue only until the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.mergingTimeSpan = value.asInteger()
      }
    }, lifetime.createNestedDisposable())

    // Each local component entry gets its own nested lifetime, which ends when the entry leaves
    // the map; that ending is what removes the Swing component in bindLocalComponent.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // Only the transition to showing refreshes the renderer; hiding leaves it as it is.
    panel.addHierarchyListener {
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
        if (panel.isShowing) {
          updateRenderer()
        }
      }
    }

    // Client -> Host
    panel.addPropertyChangeListener(decodeString(-1989189003, -1989203777, -1989208971)) {
      // Events whose new value is null or not a GraphicsConfiguration are ignored.
      val config = it.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val configModel = config.toModel()
      logger.trace { decodeString(258540822, -258560882, 258569012) + model + decodeString(258540823, 258551533, 258569012) + configModel }
      model.graphicsConfiguration.set(configModel)
    }

    // Display changes may be reported off the EDT, so the panel's configuration is read on the
    // EDT, and nothing is sent while the panel has none.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val config = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val configModel = config.toModel()
        logger.trace { decodeString(1843447290, -1843441338, 1843442654) + model + decodeString(1843447291, 1843450743, 1843442654) + configModel }
        model.graphicsConfiguration.set(configModel)
      }
    }

    // Host -> Client
    model.graphicsConfiguration.advise(lifetime) { remoteModel ->
      updateRenderer()
    }
  }

  /**
   * The listener is registered for the given lifetime rather than for the adapter's own lifetime.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The first LuxFrontendLocalComponentBinder extension that accepts the model creates the Swing
   * component; if none accepts it, or bind yields null, the model is ignored and its bounds and
   * visibility are never tracked.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    logger.trace { decodeString(489365703, -489365763, 489379524) + lcModel::class.simpleName + decodeString(489365696, 489386701, 489379524) + model.location }
    notifyListenersReceived(decodeString(489365697, 489364816, 489379524), lcModel)
    val localComponent = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { binder ->
      binder.accept(lcModel)
    }?.bind(lifetime, lcModel, panel) ?: return

    lcModel.bounds.advise(lifetime) {
      logger.trace { decodeString(-1769987244, 1769994943, -1769974413) + it + decodeString(-1769987221, 1769963940, -1769974413) + lcModel.location }
      notifyListenersReceived(decodeString(-1769987253, 1769972693, -1769974413) + lcModel.location + decodeString(-1769987254, -1769968992, -1769974413), it)
      localComponent.bounds = it.fromLx()
      localComponent.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      logger.trace { decodeString(-1949935914, -1949949913, -1949949716) + it + decodeString(-1949935884, 1949955131, -1949949716) + lcModel.location }
      notifyListenersReceived(decodeString(-1949935913, -1949943207, -1949949716) + lcModel.location + decodeString(-1949935920, -1949931274, -1949949716), it)
      localComponent.isVisible = it
    }


    // The add runs only if the lifetime is still alive, and the matching remove then runs when
    // that lifetime terminates.
    lifetime.bracketIfAlive({
                              panel.add(localComponent)
                            }, {
                              panel.remove(localComponent)
                            })
  }

  /**
   * Reads as false while the model's visible property has no value yet.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * When showing, the renderer is refreshed before the model is set; hiding only sends the new
   * value.
   */
  fun setVisible(v: Boolean) {
    logger.trace {
      decodeString(-1031824779, -1031829489, -1031803789) + model.visible.valueOrNull +
      decodeString(-1031824780, 1031801537, -1031803789) + v +
      decodeString(-1031824789, 1031813284, -1031803789) + model.location
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    notifyListenersSent(decodeString(-1031824790, -1031803205, -1031803789), v)

    if (v) {
      updateRenderer()
    }

    model.visible.set(v)
  }

  /**
   * Throws IllegalArgumentException unless the client service's wireStats is non-null and its u()
   * result equals d.PerEntity; it then stores the result of wireStats.u(model.rdid).
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.u() == d.PerEntity) { decodeString(1284506577, 1284537524, 1284535755) }
    statisticsData = clientService.wireStats!!.u(model.rdid)
  }

  /**
   * Component.locationOnScreen throws IllegalComponentStateException when the panel is not
   * showing, so callers must invoke this only on a showing panel; unlike size, the position is
   * sent even when it has not changed.
   */
  fun updatePositionForModel() {
    val location = panel.locationOnScreen
    notifyListenersSent(decodeString(63839072, -63860009, 63860091), location.toLx())
    logger.trace {
      decodeString(63839079, 63846330, 63860091) + model.position.valueOrNull +
      decodeString(63839078, 63840717, 63860091) + location.toLx() +
      decodeString(63839075, -63850068, 63860091) + model.location
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(location.toLx())
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * Each instance uses a fresh identity object, and canEat lets one ResizeUpdate absorb another
   * queued ResizeUpdate, so a burst of resizes inside the delay window collapses into one write.
   * The write is relaunched on the EDT.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  /**
   * Returns early when the panel size already equals the model size. Example: with the model at
   * 800x600 and a delay of 300, resizing to 810x600 queues a ResizeUpdate, and the size actually
   * sent is read again when it runs, so the latest size wins. The first size ever (model still
   * null) is always sent at once. Panels laid out by the frontend are made visible on the resize
   * that finds them hidden.
   */
  fun updateSizeForModel() {
    val new = (panel.size).toLx()
    if (new == model.size.valueOrNull) return

    val isFirstSize = model.size.valueOrNull == null
    if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }

    // Without a merging delay (or for the very first size) the model is updated at once
    if (isFirstSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Reads the panel size at run time and skips any size of 1 or less in either dimension, so a
   * transient 1x400 during layout is never sent.
   */
  private fun doUpdateSizeForModel() {
    val size = (panel.size)
    if (size.width <= 1) return
    if (size.height <= 1) return

    notifyListenersSent(decodeString(419225016, 419232743, 419212199), size.toLx())
    logger.trace {
      decodeString(419225015, 419222022, 419212199) + model.size.valueOrNull +
      decodeString(419225018, 419227409, 419212199) + size.toLx() +
      decodeString(419225023, -419201168, 419212199) + model.location
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.size.set(size.toLx())
  }


  /**
   * Becomes a no-op once the lifetime has terminated.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    renderer.draw(g as Graphics2D)
  }

  /**
   * ModalityState.any() lets the job run even while a modal dialog is open; the job belongs to the
   * lifetime's coroutine scope, so it ends with that lifetime.
   */
  protected fun launchOnEDT(runnable: () -> Unit) = lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    runnable()
  }

  /**
   * The repaint call is started with Unit, and the handler runs only on success. When a callback
   * is given, a registry flag decides whether it runs at once in the handler or is posted later to
   * the Swing event queue; without one, success is only logged.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    notifyListenersSent(decodeString(-2147048943, -2147031570, -2147036158), null)
    logger.trace { decodeString(-2147048938, -2147027041, -2147036158) + model.location }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      logger.trace { decodeString(1784228285, -1784247174, 1784242048) + model.location }
      if (repaintFinishCb == null) return@startAndAdviseSuccess
      if (Registry.`is`(decodeString(1784228286, 1784249265, 1784242048))) {
        SwingUtilities.invokeLater { repaintFinishCb() }
      }
      else {
        repaintFinishCb()
      }
    }
  }

  internal fun getBitmapSizeInBytes() = renderer.getBitmapSizeInBytes()

  override fun toString(): String = "${this::class.simpleName}${decodeString(888465919, -888450383, 888446954)}${panel.luxId}"

  companion object {
    // Strings are kept encoded and decoded lazily on first use
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded results, filled per index on first request and parallel to encodedStrings.
     */
    private val decodedStrings: Array<String?>

    /**
     * Indexed by the low byte of an encoded string's first character to obtain a shift that is
     * subtracted from both decoding keys.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      207, 164, 25, 128, 117, 4, 132, 85, 159, 143,
      105, 179, 241, 60, 62, 236, 92, 171, 233, 157,
      223, 26, 126, 120, 203, 1, 137, 76, 161, 3,
      18, 42, 232, 221, 213, 188, 118, 198, 103, 133,
      27, 226, 48, 255, 253, 73, 194, 114, 113, 87,
      146, 217, 246, 250, 97, 37, 145, 51, 209, 189,
      40, 54, 240, 65, 237, 242, 125, 57, 252, 115,
      12, 215, 220, 63, 180, 32, 91, 69, 163, 109,
      141, 119, 219, 46, 94, 169, 177, 108, 29, 187,
      90, 148, 34, 224, 227, 130, 36, 166, 19, 59,
      243, 88, 49, 124, 30, 41, 185, 21, 106, 212,
      7, 134, 136, 152, 61, 23, 192, 55, 184, 102,
      15, 75, 67, 93, 99, 82, 175, 131, 183, 123,
      139, 230, 68, 44, 80, 9, 79, 162, 160, 204,
      22, 74, 172, 174, 8, 247, 202, 190, 238, 104,
      140, 98, 95, 156, 254, 211, 196, 231, 235, 151,
      39, 205, 135, 173, 178, 84, 122, 11, 142, 43,
      81, 228, 38, 5, 147, 17, 170, 121, 71, 244,
      158, 83, 186, 201, 127, 56, 216, 150, 86, 182,
      167, 33, 20, 144, 248, 6, 249, 111, 112, 45,
      153, 89, 14, 52, 50, 154, 24, 31, 206, 129,
      53, 110, 96, 78, 28, 70, 197, 214, 64, 47,
      195, 218, 210, 193, 165, 13, 181, 155, 168, 72,
      10, 107, 222, 200, 116, 149, 234, 16, 199, 0,
      225, 239, 2, 66, 77, 251, 245, 101, 191, 138,
      208, 58, 100, 176, 35, 229
    )

    /**
     * Splits data into chunks, where the character just after each chunk gives the next chunk's
     * length, and XORs every character with key xor masks[j % 7]. A second pass repeats this with
     * key 123 and a first chunk length of 29, after which the loop stops.
     */
    init {
      val strings = arrayOfNulls<String>(55)
      val masks = intArrayOf(6, 93, 6, 22, 27, 8, 46)
      var count = 0
      var data = ""
      var chunkLength = 8
      var position = -1
      var key = 92
      var lastPart = false
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength).toCharArray()
        for (j in chunk.indices) {
          chunk[j] = (chunk[j].code xor (key xor masks[j % 7])).toChar()
        }
        strings[count++] = String(chunk).intern()
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        lastPart = true
        data = ""
        chunkLength = 29
        position = -1
        key = 123
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    /**
     * The index is slot xor key xor 0x7608, kept to its low 16 bits. salt xor key provides two
     * bytes, the low one for even positions and the next one for odd positions, each reduced by
     * the table shift modulo 256 (low byte 10 with shift 30 gives 236). After each character, that
     * parity's key is rotated right by 3 within 8 bits and XORed with the decoded character, so
     * every character depends on the previous one of the same parity; for example, key 1 rotates
     * to 32 before the XOR. Results are interned and cached.
     */
    private fun decodeString(slot: Int, salt: Int, key: Int): String {
      val index = (slot xor key xor 0x7608) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = salt xor key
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
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
