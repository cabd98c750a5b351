/*
 * Implements the platform Balloon contract for one client session by publishing a model of the
 * balloon to the session's UI model rather than painting a local window. show runs a series of
 * guards, converts the content component into a BeBalloon, attaches a position context derived
 * from the tracker, and puts the model into the shared beBalloons map under a per-instance id.
 * Closing always funnels into hideAndDispose, whether it starts from hide or dispose here, from
 * the model's hideWithResult signal, or from removal of this balloon's map entry. The nested
 * lifetime ties together the content conversion and both subscriptions made in show, and
 * terminating it ends all of them at once.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * Settings supply the content component and title, and the session selects which popup model host
 * and map the balloon is published to.
 */
class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

  companion object {
    /**
     * Loaded once when the class is initialised; decryptedStrings is a lazily filled cache with
     * the same 31 slots.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(31)
    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by every instance, so each balloon in the process gets a distinct map key;
     * incrementAndGet makes the first key 1.
     */
    private val idCounter = AtomicInteger()

    // Unpacks the encoded string table from two packed segments of length-prefixed chunks
    private fun loadEncryptedStrings(): Array<String?> {
      // Each chunk is XORed per character with the segment key combined with a mask chosen by
      // index modulo 7. The character that follows a chunk gives the next chunk's length, and once
      // the first segment is used up the loop restarts once on the second segment with its own key
      // and starting length.
      val table = arrayOfNulls<String>(31)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 7
      var position = -1
      var xorKey = 110
      var secondSegment = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          val mask = when (index % 7) {
            0 -> 100
            1 -> 79
            2 -> 86
            3 -> 35
            4 -> 122
            5 -> 4
            else -> 4
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (secondSegment) break
        packed = ""
        packedLength = packed.length
        chunkLength = 28
        position = -1
        xorKey = 9
        secondSegment = true
      }
      return table
    }

    // Decodes and caches an entry of the string table
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index, key and a constant, masked to 16 bits, and must fall within
      // 0..30 or the array access throws.
      val slot = (index xor key xor 0xffffbbe5.toInt()) and 0xffff
      // An entry is decoded only on first request; later calls return the cached interned string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from a fixed table, and
        // any value not listed maps to the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 3; 1 -> 184; 2 -> 75; 3 -> 114; 4 -> 159; 5 -> 0; 6 -> 168; 7 -> 243; 8 -> 56; 9 -> 219
          10 -> 121; 11 -> 212; 12 -> 195; 13 -> 47; 14 -> 93; 15 -> 181; 16 -> 37; 17 -> 77; 18 -> 154; 19 -> 55
          20 -> 220; 21 -> 191; 22 -> 70; 23 -> 80; 24 -> 170; 25 -> 31; 26 -> 254; 27 -> 128; 28 -> 156; 29 -> 125
          30 -> 79; 31 -> 247; 32 -> 200; 33 -> 194; 34 -> 94; 35 -> 87; 36 -> 20; 37 -> 17; 38 -> 28; 39 -> 84
          40 -> 158; 41 -> 63; 42 -> 124; 43 -> 19; 44 -> 197; 45 -> 61; 46 -> 53; 47 -> 136; 48 -> 248; 49 -> 176
          50 -> 172; 51 -> 246; 52 -> 231; 53 -> 112; 54 -> 144; 55 -> 42; 56 -> 95; 57 -> 157; 58 -> 4; 59 -> 54
          60 -> 217; 61 -> 139; 62 -> 8; 63 -> 146; 64 -> 24; 65 -> 216; 66 -> 105; 67 -> 161; 68 -> 205; 69 -> 225
          70 -> 150; 71 -> 183; 72 -> 49; 73 -> 126; 74 -> 5; 75 -> 30; 76 -> 175; 77 -> 228; 78 -> 251; 79 -> 207
          80 -> 214; 81 -> 40; 82 -> 36; 83 -> 162; 84 -> 73; 85 -> 68; 86 -> 222; 87 -> 26; 88 -> 153; 89 -> 96
          90 -> 201; 91 -> 127; 92 -> 238; 93 -> 149; 94 -> 232; 95 -> 65; 96 -> 130; 97 -> 13; 98 -> 108; 99 -> 140
          100 -> 242; 101 -> 192; 102 -> 171; 103 -> 82; 104 -> 21; 105 -> 14; 106 -> 187; 107 -> 48; 108 -> 215; 109 -> 167
          110 -> 226; 111 -> 67; 112 -> 165; 113 -> 169; 114 -> 208; 115 -> 237; 116 -> 135; 117 -> 115; 118 -> 209; 119 -> 148
          120 -> 210; 121 -> 23; 122 -> 190; 123 -> 152; 124 -> 86; 125 -> 145; 126 -> 235; 127 -> 224; 128 -> 213; 129 -> 39
          130 -> 239; 131 -> 81; 132 -> 178; 133 -> 92; 134 -> 32; 135 -> 155; 136 -> 198; 137 -> 188; 138 -> 186; 139 -> 193
          140 -> 34; 141 -> 12; 142 -> 78; 143 -> 199; 144 -> 102; 145 -> 18; 146 -> 241; 147 -> 107; 148 -> 51; 149 -> 89
          150 -> 106; 151 -> 83; 152 -> 173; 153 -> 229; 154 -> 22; 155 -> 143; 156 -> 203; 157 -> 27; 158 -> 233; 159 -> 41
          160 -> 16; 161 -> 69; 162 -> 129; 163 -> 118; 164 -> 122; 165 -> 88; 166 -> 91; 167 -> 85; 168 -> 250; 169 -> 117
          170 -> 180; 171 -> 99; 172 -> 57; 173 -> 123; 174 -> 76; 175 -> 202; 176 -> 206; 177 -> 29; 178 -> 66; 179 -> 174
          180 -> 230; 181 -> 59; 182 -> 111; 183 -> 110; 184 -> 52; 185 -> 104; 186 -> 113; 187 -> 196; 188 -> 6; 189 -> 141
          190 -> 253; 191 -> 221; 192 -> 33; 193 -> 240; 194 -> 133; 195 -> 62; 196 -> 116; 197 -> 50; 198 -> 147; 199 -> 98
          200 -> 60; 201 -> 25; 202 -> 103; 203 -> 252; 204 -> 166; 205 -> 182; 206 -> 43; 207 -> 64; 208 -> 244; 209 -> 119
          210 -> 120; 211 -> 58; 212 -> 131; 213 -> 101; 214 -> 2; 215 -> 46; 216 -> 71; 217 -> 236; 218 -> 109; 219 -> 132
          220 -> 164; 221 -> 179; 222 -> 15; 223 -> 134; 224 -> 163; 225 -> 100; 226 -> 255; 227 -> 1; 228 -> 151; 229 -> 177
          230 -> 160; 231 -> 138; 232 -> 35; 233 -> 137; 234 -> 38; 235 -> 227; 236 -> 90; 237 -> 218; 238 -> 223; 239 -> 185
          240 -> 142; 241 -> 74; 242 -> 11; 243 -> 7; 244 -> 249; 245 -> 211; 246 -> 204; 247 -> 234; 248 -> 45; 249 -> 9
          250 -> 10; 251 -> 72; 252 -> 245; 253 -> 97; 254 -> 189
          else -> 44
        }
        // Two rolling keys are used, one for even and one for odd character positions, each taken
        // from a byte of seed xor key minus the offset and wrapped back into 0..255.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The next key depends on the character just decoded, so an entry can only be decoded
            // in sequence from its start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * This is the map shared with the remote side; each balloon owns only the entry keyed by
   * balloonRdMapId.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons

  /**
   * Nested under the model host, so terminating it ends this balloon's subscriptions and content
   * conversion without affecting the host.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime

  private val balloonRdMapId = idCounter.incrementAndGet()
  /**
   * Assigned only once show gets past every guard, so revalidate does nothing until then.
   */
  private var balloonBeModel: BeBalloon? = null

  /**
   * A copy-on-write set drops duplicate listeners and lets listeners be added while events are
   * being fired.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()

  private var myOnClickListener: ActionListener? = null

  /**
   * Stops a second show from publishing a second model; hideAndDispose sets it back to false.
   */
  private var isShown = false
  /**
   * The container is kept so hideAndDispose removes the content from the same container it was
   * added to.
   */
  private var showingContainer: ShowingContainer? = null

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    // A static tracker wraps the fixed point, and enrichContext later takes the component from the
    // point itself.
    show(PositionTracker.Static<Balloon>(target), preferredPosition)
  }

  override fun show(pane: JLayeredPane?) {
    // Anchors at the pane's top-left corner with the above position; a null pane throws because of
    // the non-null assertion.
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    // For example, a 200x100 component anchors the balloon at (100, 50).
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val stringKey = 9411950394862L.toInt()
    logger.trace(decryptString(-1677040650 - 24045, 1677040650 - 5281, stringKey))

    // Content marked as a fake balloon is never published.
    val fakeBalloon = settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON)
    if (fakeBalloon != null) {
      logger.trace(decryptString(-1677040650 - 24046, -1677040650 - -480, stringKey))
      return
    }

    // Content flagged as a notification balloon is also never published.
    val notificationBalloon = settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG)
    if (notificationBalloon != null) {
      logger.trace(decryptString(-1677040650 - 24039, 1677040650 + 7116, stringKey))
      return
    }

    // A repeated call while the balloon is shown is ignored, so one instance publishes at most one
    // model at a time.
    if (isShown) {
      logger.trace(decryptString(-1677040650 - 24040, 1677040650 - 5159, stringKey))
      return
    }

    // A tracked component that is not visible prevents showing
    val isShowing = tracker?.component?.isVisible ?: true
    // A tracker with no component counts as showing and falls through.
    if (!isShowing) {
      logger.trace(decryptString(-1677040650 - 24041, 1677040650 + 16360, stringKey))
      return
    }

    // Fired only after every guard passes, so a rejected show never calls beforeShown.
    fireBeforeShown()

    isShown = true

    val trackedComponent = tracker?.component
    // The project is looked up from the tracked component's data context; with no tracker or
    // component, ShowingContainer.getInstance receives null.
    val dataContext = trackedComponent?.let { DataManager.getInstance().getDataContext(it) }
    val project = dataContext?.getProject()
    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The content is converted with the POPUP conversion context, and the conversion is bound to
    // this balloon's lifetime.
    val beModel = BeBehaviorControl(
      settings.content.toBeModel(
        TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime
      )
    )
    val beBalloon = BeBalloon(beModel, settings.toBeModel())

    // The context is set on the model before it goes into the map, so the entry already carries
    // its position when it is published.
    enrichContext(beBalloon, tracker, preferredPosition)

    balloonBeModel = beBalloon

    // A hide coming from the model passes its result on as isOk.
    beBalloon.hideWithResult.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(387180780 - 31379, -387180780 - -(-22258).toChar().code, 86495959242155L.toInt()) + it)
      }
      hideAndDispose(it)
    }
    // The whole map is watched. Only removal of this balloon's own key closes it, and every other
    // add or remove is just logged.
    beBalloons.adviseAddRemove(lifetime) { kind, key, value ->
      val eventKey = 53874171349855L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1898417880 - 24120, -1898417880 - -23668, eventKey) + kind +
                     decryptString(1898417880 - 24119, 1898417880 - 18651, eventKey) + key)
      }
      if (key == balloonRdMapId && kind == AddRemove.Remove) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1898417880 - 24114, 1898417880 - 28462, eventKey) + key)
        }
        hideAndDispose(false)
      } else {
        logger.trace(decryptString(1898417880 - 24113, -1898417880 - -9644, eventKey))
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1677040650 - 24051, -1677040650 - 19839, stringKey) + balloonRdMapId +
                   decryptString(-1677040650 - 24052, 1677040650 + 2273, stringKey))
    }

    // Both subscriptions already exist when the entry is published.
    beBalloons[balloonRdMapId] = beBalloon

    // A layout pass is requested only after the entry is in the map.
    beBalloon.updateLayout.fire(Unit)

    // Application-wide BalloonListener subscribers are notified only after publishing.
    balloonListener.balloonShown(this)
  }

  /**
   * The publisher is resolved from the message bus on every access instead of being cached.
   */
  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  private fun enrichContext(
    beBalloon: BeBalloon,
    tracker: PositionTracker<Balloon>?,
    preferredPosition: Balloon.Position?
  ) {
    // Without a tracker, or if the tracker cannot compute a location, the model gets no context at
    // all.
    tracker ?: return

    val point = tracker.recalculateLocation(this) ?: return
    val bePosition = with(BeUtil) { preferredPosition.toBePosition() }
    // A static tracker has no component of its own, so the component is taken from the
    // RelativePoint it wraps.
    val component = if (tracker is PositionTracker.Static) {
      point.getOriginalComponent()
    } else {
      tracker.getComponent()
    }

    if (component is EditorComponentImpl) {
      // For the editor text area, the generic provider is tried first with no position, and any
      // editor context it returns is used unchanged.
      val context = BeBackendContextProvider.getPointContext(session, point, null)
      if (context is BePopupPositionEditorContext) {
        beBalloon.context.set(context)
        return
      }

      val editor = (component.editor as EditorImpl)
      val beEditor =
        BackendEditorHost.textControlIdForSession(editor, session) ?: return

      // If the editor has an anchor popup position, it is converted from visual to logical so the
      // anchor carries a line, a column and a lean direction; otherwise only the editor id and
      // position are sent.
      val anchorPopupPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

      val editorContext = if (anchorPopupPosition == null) {
        BePopupPositionEditorContext(
          controlId = beEditor,
          position = bePosition
        )
      } else {
        val logicalPosition = editor.visualToLogicalPosition(anchorPopupPosition)
        BePopupPositionEditorAnchorContext(
          anchorOffset = BeEditorAnchor(
            line = logicalPosition.line,
            column = logicalPosition.column,
            leanForward = logicalPosition.leansForward
          ),
          controlId = beEditor,
          position = bePosition
        )
      }
      beBalloon.context.set(editorContext)
    } else if (component is com.intellij.openapi.editor.ex.EditorGutterComponentEx) {
      val editor = component.editor as? EditorImpl ?: return
      val beEditor =
        BackendEditorHost.textControlIdForSession(editor, session) ?: return
      val location = editor.xyToLogicalPosition(point.originalPoint)

      val editorContext = BePopupPositionEditorGutterContext(
        location.line,
        controlId = beEditor,
        position = bePosition
      )
      beBalloon.context.set(editorContext)
    } else {
      // Other components use the generic point context, and the model's context stays unset when
      // the provider returns null.
      val pointContext = BeBackendContextProvider.getPointContext(session = session, anchorPoint = point, bePosition = bePosition)
      if (pointContext != null) {
        beBalloon.context.set(pointContext)
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    // Size and bounds are decided remotely, so the local size is reported as zero and setBounds
    // ignores its argument.
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      // Each listener receives its own event object.
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  override fun hide() {
    // Closing through the plain hide call reports isOk as false.
    logger.trace(decryptString(1726322970 - 30267, 1726322970 - 32157, 75890345810231L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 13126489633294L.toInt()
    logger.trace(decryptString(-1069531200 - 30171, 1069531200 + 20838, stringKey) + ok +
                 decryptString(-1069531200 - 30172, 1069531200 + (-30984).toChar().code, stringKey))
    hideAndDispose(ok)
  }

  /**
   * Safe to call more than once: any call after the lifetime has ended only logs and returns.
   * Disposer.dispose at the end calls dispose, which re-enters this method and stops at that
   * check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 134029373984572L.toInt()
    logger.trace(decryptString(-624548550 - -20367, -624548550 - -15961, stringKey) + isOk)
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(-624548550 - -20366, -624548550 - -22643, stringKey))
      return
    }

    logger.trace(decryptString(-624548550 - -20369, 624548550 - 3729, stringKey))

    isShown = false
    showingContainer?.remove(settings.content)

    logger.trace(decryptString(-624548550 - -20368, 624548550 + 1649, stringKey))
    // Terminating the lifetime first removes the map subscription from show, so the entry removal
    // below does not call back into this method.
    lifetimeDefinition.terminate()
    // Popup listeners are notified after termination, with the same isOk value that was passed in.
    fireOnClosed(isOk)
    logger.trace(decryptString(-624548550 - -20371, 624548550 + 1571, stringKey) + balloonRdMapId +
                 decryptString(-624548550 - -20370, -624548550 - -7347, stringKey))
    // Removing the entry withdraws the balloon from the remote side.
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
  }

  override fun wasFadedIn(): Boolean {
    // Reports true only between a show that passed all its guards and the next hideAndDispose.
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    return lifetime.isAlive
  }

  override fun isDisposed(): Boolean {
    // A balloon that has never been shown is not disposed; it becomes disposed only once
    // hideAndDispose terminates the lifetime.
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    // The title is written into settings, which show converts with settings.toBeModel.
    settings.setTitle(title)
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  override fun revalidate() {
    // Both revalidate overloads only request a remote layout pass and ignore the tracker; they do
    // nothing until show has published a model.
    val balloon = balloonBeModel ?: return
    balloon.updateLayout.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    val balloon = balloonBeModel ?: return
    balloon.updateLayout.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    // The listener is only stored in this field.
    myOnClickListener = onClickListener
  }
}
