/*
 * Connects an AWT window on the host with an LxPanel model shared with a remote client. Changes
 * the client makes to position, size, visibility, input, graphics configuration and repaint
 * requests are applied to the window, while the window's own position, size and visibility are
 * written back into the model. A shared reenterLock flag keeps an update arriving from one side
 * from echoing back to the other. Painting reaches the client only after bindTo attaches a
 * LuxGraphicsAdapter from a connection; until then graphics calls fall back to a 1x1 image. The
 * binding lifetime ends when this adapter's lifetime ends, when the connection's lifetime ends, or
 * on unbind.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.function.Consumer
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import sun.awt.AWTAccessor

/**
 * Base for concrete adapters; only subclasses can construct it. Construction registers the
 * instance with LuxHostService and subscribes to the model for the whole of the adapter's
 * lifetime.
 */
abstract class LuxComponentAdapter protected constructor(outerLifetime: Lifetime, protected val model: LxPanel, val window: Window) {
    /**
     * Falls back to the window itself when it is not a RootPaneContainer. Size checks in
     * receiveSize and sendSizeToClientIfNeeded compare against this container, not the outer
     * window.
     */
    protected val contentPane : Container
        get() = (window as? RootPaneContainer)?.contentPane ?: window as Container

    /**
     * Stays null until bindTo has produced a graphics adapter, so receiveEvent cannot dispatch
     * input before binding.
     */
    val session: ClientAppSession?
        get() = graphicsAdapter?.connection?.session

    /**
     * True only between bindTo and the end of the binding lifetime, whose closing block clears
     * graphicsAdapter.
     */
    fun isBound(): Boolean {
        return graphicsAdapter != null
    }

    companion object {
        /**
         * Shared by every adapter in the process and never reset, so local component ids keep
         * growing across panels.
         */
        private var localComponentCounter : Int = 0

        // string table, kept encoded and decoded on first use
        private val encodedStrings: Array<String?>
        /**
         * Lazily filled cache, one slot per entry of encodedStrings, so each entry is decoded at
         * most once.
         */
        private val decodedStrings: Array<String?>

        /**
         * Fills 51 slots from two blobs; the second call starts at the count returned by the
         * first, so its chunks follow the first blob's chunks.
         */
        init {
            val strings = arrayOfNulls<String>(51)
            val count = unpackStrings("", 13, 102, strings, 0)
            unpackStrings("", 15, 61, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(51)
        }

        // splits a blob of length-prefixed chunks (the first length is given) and unmasks each chunk
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var offset = 0
            var length = firstLength
            // Only the first chunk's length is passed in; every later chunk is preceded by one
            // character whose code is its length, which is read after the previous chunk is
            // consumed.
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    // The mask cycles with period 7 over the positions of a chunk and is combined
                    // with the caller's key.
                    val mask = when (i % 7) {
                        0 -> 62
                        1 -> 75
                        2 -> 27
                        3 -> 112
                        4 -> 29
                        5 -> 25
                        else -> 37
                    }
                    // XOR with the same value is its own inverse, so this step both masks and
                    // unmasks.
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                target[count++] = String(chars).intern()
                offset += length
                // Returns the next free slot index, which the second call in init uses as its
                // start.
                if (offset >= blob.length) {
                    return count
                }
                length = blob[offset].code
                offset++
            }
        }

        /**
         * Maps an id and seed to a table slot, decodes that slot on first request and returns the
         * cached result afterwards.
         */
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // The result is kept to 16 bits and used directly as an array index, so it has to fall
            // within the 51 slots or the lookup throws.
            val index = (id xor seed xor 0x65a4) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character selects a base value from a fixed
                // 256-entry table; the base is subtracted from both running keys below.
                val base = when (chars[0].code and 0xff) {
                    0 -> 189
                    1 -> 178
                    2 -> 208
                    3 -> 171
                    4 -> 168
                    5 -> 17
                    6 -> 196
                    7 -> 73
                    8 -> 34
                    9 -> 2
                    10 -> 22
                    11 -> 74
                    12 -> 142
                    13 -> 243
                    14 -> 42
                    15 -> 110
                    16 -> 61
                    17 -> 37
                    18 -> 121
                    19 -> 56
                    20 -> 180
                    21 -> 249
                    22 -> 5
                    23 -> 182
                    24 -> 140
                    25 -> 40
                    26 -> 92
                    27 -> 35
                    28 -> 76
                    29 -> 218
                    30 -> 91
                    31 -> 36
                    32 -> 127
                    33 -> 169
                    34 -> 103
                    35 -> 41
                    36 -> 176
                    37 -> 245
                    38 -> 129
                    39 -> 164
                    40 -> 47
                    41 -> 172
                    42 -> 117
                    43 -> 195
                    44 -> 122
                    45 -> 104
                    46 -> 83
                    47 -> 43
                    48 -> 159
                    49 -> 152
                    50 -> 86
                    51 -> 175
                    52 -> 132
                    53 -> 113
                    54 -> 71
                    55 -> 253
                    56 -> 224
                    57 -> 186
                    58 -> 146
                    59 -> 26
                    60 -> 14
                    61 -> 60
                    62 -> 25
                    63 -> 53
                    64 -> 153
                    65 -> 228
                    66 -> 78
                    67 -> 16
                    68 -> 24
                    69 -> 233
                    70 -> 126
                    71 -> 149
                    72 -> 207
                    73 -> 21
                    74 -> 213
                    75 -> 111
                    76 -> 77
                    77 -> 174
                    78 -> 191
                    79 -> 141
                    80 -> 45
                    81 -> 155
                    82 -> 157
                    83 -> 230
                    84 -> 0
                    85 -> 28
                    86 -> 234
                    87 -> 187
                    88 -> 205
                    89 -> 138
                    90 -> 79
                    91 -> 185
                    92 -> 68
                    93 -> 96
                    94 -> 232
                    95 -> 38
                    96 -> 89
                    97 -> 202
                    98 -> 4
                    99 -> 51
                    100 -> 72
                    101 -> 226
                    102 -> 201
                    103 -> 80
                    104 -> 223
                    105 -> 12
                    106 -> 247
                    107 -> 200
                    108 -> 130
                    109 -> 179
                    110 -> 100
                    111 -> 139
                    112 -> 210
                    113 -> 125
                    114 -> 124
                    115 -> 65
                    116 -> 183
                    117 -> 190
                    118 -> 134
                    119 -> 13
                    120 -> 75
                    121 -> 102
                    122 -> 203
                    123 -> 150
                    124 -> 246
                    125 -> 57
                    126 -> 251
                    127 -> 184
                    128 -> 20
                    129 -> 137
                    130 -> 236
                    131 -> 212
                    132 -> 181
                    133 -> 194
                    134 -> 112
                    135 -> 15
                    136 -> 48
                    137 -> 237
                    138 -> 197
                    139 -> 241
                    140 -> 170
                    141 -> 255
                    142 -> 147
                    143 -> 217
                    144 -> 120
                    145 -> 167
                    146 -> 148
                    147 -> 250
                    148 -> 144
                    149 -> 145
                    150 -> 214
                    151 -> 31
                    152 -> 106
                    153 -> 115
                    154 -> 160
                    155 -> 206
                    156 -> 109
                    157 -> 119
                    158 -> 7
                    159 -> 198
                    160 -> 39
                    161 -> 58
                    162 -> 199
                    163 -> 244
                    164 -> 227
                    165 -> 8
                    166 -> 158
                    167 -> 173
                    168 -> 128
                    169 -> 59
                    170 -> 156
                    171 -> 66
                    172 -> 162
                    173 -> 50
                    174 -> 188
                    175 -> 1
                    176 -> 99
                    177 -> 81
                    178 -> 105
                    179 -> 165
                    180 -> 151
                    181 -> 93
                    182 -> 221
                    183 -> 225
                    184 -> 163
                    185 -> 27
                    186 -> 135
                    187 -> 239
                    188 -> 62
                    189 -> 192
                    190 -> 219
                    191 -> 3
                    192 -> 107
                    193 -> 211
                    194 -> 23
                    195 -> 69
                    196 -> 44
                    197 -> 19
                    198 -> 108
                    199 -> 166
                    200 -> 254
                    201 -> 229
                    202 -> 9
                    203 -> 204
                    204 -> 116
                    205 -> 114
                    206 -> 252
                    207 -> 242
                    208 -> 32
                    209 -> 136
                    210 -> 177
                    211 -> 118
                    212 -> 222
                    213 -> 10
                    214 -> 85
                    215 -> 94
                    216 -> 64
                    217 -> 240
                    218 -> 84
                    219 -> 90
                    220 -> 248
                    221 -> 33
                    222 -> 154
                    223 -> 87
                    224 -> 143
                    225 -> 123
                    226 -> 70
                    227 -> 216
                    228 -> 49
                    229 -> 46
                    230 -> 193
                    231 -> 30
                    232 -> 55
                    233 -> 235
                    234 -> 82
                    235 -> 98
                    236 -> 95
                    237 -> 131
                    238 -> 231
                    239 -> 161
                    240 -> 238
                    241 -> 63
                    242 -> 52
                    243 -> 54
                    244 -> 11
                    245 -> 215
                    246 -> 88
                    247 -> 67
                    248 -> 6
                    249 -> 97
                    250 -> 209
                    251 -> 29
                    252 -> 220
                    253 -> 18
                    254 -> 101
                    else -> 133
                }
                // Two independent running keys are used: one for even positions, taken from the
                // low byte of key xor seed, and one for odd positions, taken from the next byte.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - base
                // Wraps the subtraction back into 0..255, for example a low byte of 10 with a base
                // of 30 gives -20, which becomes 236.
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each even character the key is rotated right by 3 within 8 bits
                        // and mixed with the decoded character, so each result depends on every
                        // earlier character of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        // Same chaining for odd positions, kept separate from the even key.
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned so repeated lookups of the same slot return one shared String instance.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)

    /**
     * A second logger under its own category name, built from a decoded prefix plus the class
     * name. Its trace output logs a fresh Throwable, which records the call stack of state
     * changes, and it can be switched on separately from the main logger.
     */
    protected val paranoidLogger: Logger = Logger.getInstance(
        decodeString(2015256358, -2015252744, 96724678752902L.toInt()) + LuxComponentAdapter::class.java.name
    )

    /**
     * While true, repaint does nothing and runOrQueueAfterLayout defers its work;
     * notifyLayoutFinish clears it.
     */
    private var isInLayout: Boolean = false
    /**
     * Actions queued during layout; they run in insertion order and the list is then cleared.
     */
    private val afterLayoutActions: ArrayList<() -> Unit> = ArrayList()

    // guards against feedback loops between window and model updates
    private var reenterLock: Boolean = false

    /**
     * Nested in the outer lifetime, so it ends either through dispose or when the owner's lifetime
     * ends.
     */
    val lifetime: LifetimeDefinition = outerLifetime.createNested()

    /**
     * Set in bindTo and cleared by the binding's closing block; unbind terminates it.
     */
    private var bindingLifetime: LifetimeDefinition? = null
    /**
     * Disposed when lifetime terminates, for APIs that need a Disposable rather than a Lifetime.
     */
    val disposable: Disposable = lifetime.createNestedDisposable()


    /**
     * Registration runs during construction, before the fields below and the init block are
     * initialised, and is tied to this adapter's lifetime.
     */
    val luxId: Int = LuxHostService.instance.register(lifetime, this)

    private var graphicsAdapter: LuxGraphicsAdapter? = null
    /**
     * Remembered so that later drag events can be converted relative to the press that started
     * them.
     */
    private var lastMousePressedEvent: MouseEvent? = null

    init {
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(2015256356, 2015234885, 96724678752902L.toInt()) + this)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // Routes termination of the outer lifetime through dispose so that focus is restored as
        // well.
        lifetime.onTermination {
            dispose()
        }

        // Client-side moves arrive here; receivePosition ignores them while another update holds
        // reenterLock.
        model.position.advise(lifetime, { position ->
            if (logger.isTraceEnabled) {
                val seed = 106117617607240L.toInt()
                logger.trace(decodeString(1860601792, -1860619302, seed) + position + decodeString(1860601852, -1860621130, seed) + model.location)
            }

            receivePosition(position.fromLxInt())
        })

        // Client-reported sizes go to receiveSize, which drops non-positive and unchanged values.
        model.size.advise(lifetime, { size ->
            if (logger.isTraceEnabled) {
                val seed = 122092136197610L.toInt()
                logger.trace(decodeString(-899151776, -899123016, seed) + size + decodeString(-899151778, 899130132, seed) + model.location)
            }

            receiveSize(size.width, size.height)
        })

        model.events.advise(lifetime, {
            if (logger.isTraceEnabled) {
                val seed = 47079724353062L.toInt()
                logger.trace(decodeString(-1707121747, -1707140324, seed) + it + decodeString(-1707121774, 1707133144, seed) + model.location)
            }

            receiveEvent(it)
        })

        model.visible.advise(lifetime, { visible ->
            if (logger.isTraceEnabled) {
                val seed = 64578243883338L.toInt()
                logger.trace(decodeString(-884402978, 884379749, seed) + visible + decodeString(-884402946, 884391860, seed) + model.location)
            }

            receiveVisibilityChange(visible)
        })

        // The cast accepts any configuration, but setGraphicsConfiguration ignores those that are
        // not LuxGraphicsConfiguration.
        model.graphicsConfiguration.advise(lifetime) {
            setGraphicsConfiguration(it.fromModel() as GraphicsConfiguration)

        }

        // Installs a handler the client can call to force a full repaint; it does nothing until
        // the adapter is bound.
        model.requestRepaint.set {
            if (logger.isTraceEnabled) {
                logger.trace(decodeString(185029532, 185011976, 62917160941065L.toInt()))
            }
            repaint()
        }

        // Starts resending the window position whenever keyboard focus properties change.
        trackInputLocation()
    }

    /**
     * Applies visibility coming from the model. Holding the lock during the change makes
     * setVisible skip writing the same value back into model.visible.
     */
    private fun receiveVisibilityChange(v: Boolean) {
        if (reenterLock)
            return

        reenterLock = true
        try {
            window.isVisible = v

            // Repainting needs a graphics adapter, so a newly shown window repaints only when
            // bound.
            if (v && isBound()) {
                window.repaint()
            }
        } finally {
            reenterLock = false
        }
    }

    /**
     * Runs the action, then reports whether the raw key event must still be forwarded to the
     * model. This base version always returns false; subclasses can return true.
     */
    open protected fun runWithKeyEventCatching(action: () -> Unit): Boolean {
        action()
        return false
    }

    /**
     * Converts a client input event into an AWT event and dispatches it on the host window.
     * Without a session the event cannot be attributed to a client, so it is logged as an error
     * and dropped.
     */
    private fun receiveEvent(event: LxEvent) {
        val session = this.session
        if (session == null) {
            val seed = 104839757668565L.toInt()
            logger.error(decodeString(-394017415, -394033997, seed) + event + decodeString(-394017416, -394019373, seed) + this)
            return
        }

        val needSendToModel = runWithKeyEventCatching {
            // Only drag events receive the remembered press; every other event type is converted
            // without one.
            val mouseDragged = event is LxMouseEvent && event.type == LxMouseEventType.Dragged
            // Runs the dispatch with the session's client id as the current ClientId, so handlers
            // see the remote client as the origin.
            val e = ClientId.withClientId(session.clientId) {
                UnattendedHostEventHelper.convertAndDispatchLxEvent(
                    session,
                    event, window, if (mouseDragged) lastMousePressedEvent else null
                )
            }

            // The conversion may yield null; only a press replaces the remembered event, so
            // releases and moves keep the previous press.
            if (e != null && e.id == MouseEvent.MOUSE_PRESSED) {
                lastMousePressedEvent = e as MouseEvent?
            }
        }
        if (!needSendToModel) return

        //TODO: do we really need this in case of key event only?
        if (event is LxKeyEvent) {
            model.unprocessedKeyEvents.fire(event)
        }
    }

    /**
     * Moves the window to a client-reported location and notifies listeners.
     */
    private fun receivePosition(p: Point) {
        // A showing window already at p is left alone; a hidden window is always relocated.
        if (window.isShowing && window.location == p) return
        if (reenterLock) return

        reenterLock = true
        try {
            window.setLocation(p)
            // The COMPONENT_MOVED event is dispatched through IdeEventQueue only when the window
            // is on screen, together with a repaint.
            if (window.isShowing) {
                val event = ComponentEvent(window as Component, ComponentEvent.COMPONENT_MOVED)
                IdeEventQueue.getInstance().dispatchEvent(event)
                window.repaint()
            }
        } finally {
            reenterLock = false
        }
    }

    /**
     * Resizes the window to match the client. Width or height at or below zero is ignored, for
     * example 800x0, as is a size equal to the current content pane.
     */
    open protected fun receiveSize(width: Int, height: Int) {
        val newSize = Dimension(width, height)

        if (width <= 0) return
        if (height <= 0) return
        if (contentPane.size == newSize) return

        if (reenterLock) {
            return
        }
        reenterLock = true

        try {
            // Preferred sizes are set on both the content pane and the window before the actual
            // size, so that validate lays out the content to the new dimensions.
            contentPane.preferredSize = newSize
            window.preferredSize = newSize
            window.size = newSize

            window.validate()
            window.repaint()
        } finally {
            reenterLock = false
        }
    }

    /**
     * Writes the current window location into model.position whenever the window is showing and no
     * other update holds the lock. While the lock is held, the model's echo into receivePosition
     * returns early.
     */
    fun sendPositionToClientIfNeeded() {
        if (reenterLock) return

        reenterLock = true
        try {
            if (!window.isShowing) {
                return
            }

            val location = window.location
            val lxPosition = location.toLx()
            if (logger.isTraceEnabled) {
                val seed = 72448286177219L.toInt()
                logger.trace(decodeString(777835116, 777833963, seed) + model.position.valueOrNull + decodeString(777835115, -777826776, seed) + lxPosition + decodeString(777835114, 777830592, seed) + model.location)
            }
            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }
            model.position.set(lxPosition)
        } finally {
            reenterLock = false
        }
    }

    /**
     * Reports the host-side size as the model's preferred size. initialSize, when given, takes the
     * place of the content pane size.
     */
    open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
        if (reenterLock) return

        reenterLock = true
        try {
            val currentSize = model.size.valueOrNull
            val newSize = initialSize ?: contentPane.size
            // Compares against model.size, the size last reported by the client, and counts an
            // unset value as changed. With 800x600 reported and an 800x600 content pane nothing is
            // sent; a 1024x600 content pane sends 1024x600.
            val sizeChanged = if (currentSize == null) true else (currentSize.width != newSize.width || currentSize.height != newSize.height)

            if (!sizeChanged) {
                return
            }

            // Revalidates only windows on screen before sending, so pending layout is settled
            // first.
            if (window.isShowing) {
                window.revalidate()
            }

            if (logger.isTraceEnabled) {
                val seed = 124119799256687L.toInt()
                logger.trace(decodeString(-460639291, -460621337, seed) + model.preferredSize.valueOrNull + decodeString(-460639292, -460650631, seed) + newSize.toLx() + decodeString(-460639269, 460626065, seed) + model.location)
            }

            if (paranoidLogger.isTraceEnabled) {
                paranoidLogger.trace(Throwable())
            }

            model.preferredSize.set(newSize.toLx())
        } finally {
            reenterLock = false
        }
    }

    /**
     * Attaches this adapter to a connection so that painting reaches the client. A second call
     * while bound only logs a warning.
     */
    fun bindTo(connection: LuxHostConnection) {
        val seed = 120717729198438L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-916613936, -916591460, seed) + this + decodeString(-916613935, 916613413, seed) + connection)
        }

        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        if (isBound()) {
            logger.warn(decodeString(-916613930, 916607977, seed))
            return
        }

        // Pushes the window's current location and its full window size, not the content pane
        // size, before the graphics adapter exists.
        if (window.isShowing) {
            sendPositionToClientIfNeeded()
            sendSizeToClientIfNeeded(window.size)
        }

        // The intersection ends when either this adapter's lifetime or the connection's lifetime
        // ends, which runs the closing block below.
        val bound = LifetimeDefinition(lifetime.intersect(connection.lifetime))
        // The opening block runs only if the intersected lifetime is still alive; it creates the
        // graphics adapter and then binds nested local components under the same lifetime.
        bound.bracketIfAlive({
            graphicsAdapter = connection.bindAdapter(bound, this, model)
            // bind all nested lux components
            LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(bound, this)
        }, {
            graphicsAdapter?.dispose()
            graphicsAdapter = null
            bindingLifetime = null
        })

        bindingLifetime = bound
        // Once bound, a graphics configuration is chosen from the window's bounds and a first full
        // repaint is sent.
        guessInitialGraphicsConfiguration()
        repaint()
    }

    /**
     * Terminating the binding lifetime runs bindTo's closing block, which disposes the graphics
     * adapter and clears both fields.
     */
    fun unbind() {
        val seed = 72029624522770L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1272005213, 1271990675, seed) + this)
        }

        if (!isBound()) {
            logger.warn(decodeString(-1272005216, 1272004462, seed))
            return
        }

        bindingLifetime?.terminate()
    }

    /**
     * Unbound adapters get a new 1x1 RGB image on every access rather than a shared buffer.
     */
    val imageProxy: Image
        get() = graphicsAdapter?.backBuffer ?: createMockBuffer()

    val graphicsConfiguration
        get() = window.graphicsConfiguration

    val colorModel: ColorModel
        get() = window.graphicsConfiguration.colorModel

    /**
     * Same fallback as imageProxy: a Graphics2D on a throwaway 1x1 image when unbound.
     */
    val graphics: Graphics2D
        get() = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

    /**
     * Returns null when unbound; the setters below are silently ignored in that state.
     */
    fun getFontMetrics(font: Font): FontMetrics? {
        return graphicsAdapter?.getFontMetrics(font)
    }

    fun setForeground(c: Color) {
        graphicsAdapter?.color = c
    }

    fun setBackground(c: Color) {
        graphicsAdapter?.background = c
    }

    fun setFont(f: Font) {
        graphicsAdapter?.font = f
    }

    /**
     * Terminating the lifetime ends the binding, all model subscriptions, the host registration
     * and the focus tracking, and then focus is moved away if it was inside this window.
     */
    fun dispose() {
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-29833802, -29821031, 51857405288456L.toInt()) + this)
        }

        lifetime.terminate()
        restoreFocus()
    }

    /**
     * When keyboard focus is on the window or any of its descendants, the default focus is
     * requested instead. Nothing happens when there is no focus owner.
     */
    private fun restoreFocus() {
        val focusManager = IdeFocusManager.getGlobalInstance()
        val wasFocused = window.isFocusOwner || (focusManager.focusOwner ?: return).pathToRoot().any { it == window }
        if (wasFocused) {
            focusManager.requestDefaultFocus(false)
        }
    }

    /**
     * Replaces the bounds' location with getLocationOnScreen, which here is the window location,
     * and lets the IDE graphics environment pick a configuration for that rectangle.
     */
    private fun guessInitialGraphicsConfiguration() {
        val bounds = window.bounds
        bounds.location = getLocationOnScreen()
        val ge = IdeGraphicsEnvironment.getInstance()
        setGraphicsConfiguration(ge.findGraphicsConfigurationFor(bounds))
    }

    fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
        val adapter = graphicsAdapter
        // Does nothing unless bound, unless the configuration is a LuxGraphicsConfiguration, and
        // unless it differs from the window's current one.
        if (adapter == null || gc == null || gc !is LuxGraphicsConfiguration || gc == window.graphicsConfiguration) return false

        if (logger.isTraceEnabled) {
            val seed = 89749191426481L.toInt()
            logger.trace(decodeString(1554834441, -1554825768, seed) + this + decodeString(1554834440, 1554810924, seed) + gc)
        }

        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // Sets the configuration directly through AWTAccessor, then passes it to the graphics
        // adapter so both use the same one.
        AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
        adapter.setGraphicsConfiguration(gc)

        if (window.isVisible) {
            window.repaint()
        }

        repaint()
        return false
    }

    /**
     * Shows or hides the window on the host side. Showing first asks LuxHostService to bind, so
     * that painting can start right away.
     */
    fun setVisible(v: Boolean) {
        if (v && !isBound()) {
            LuxHostService.instance.bindIfPossible(this)
        }

        // Returns early only when both the window and the model already hold v; an unset model
        // value counts as false.
        if (v == window.isVisible && v == model.visible.valueOrDefault(false)) {
            return
        }

        if (logger.isTraceEnabled) {
            val seed = 140378429126495L.toInt()
            logger.trace(decodeString(1717998309, 1718021128, seed) + model.visible.valueOrNull + decodeString(1717998324, 1718003273, seed) + v + decodeString(1717998315, -1718011487, seed) + model.location)
        }

        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        window.isVisible = v

        // Goes through a property reference to the same reenterLock flag. If a client-driven
        // visibility change is in progress, the model is not written back.
        val property = ::reenterLock
        if (!property.get()) {
            property.set(true)
            try {
                model.visible.set(v)
            } finally {
                property.set(false)
            }
        }

        if (v) {
            repaint()
        }
    }

    /**
     * Moves keyboard focus to a lightweight child of this window. The call succeeds at once when
     * the child already owns focus; otherwise delivery is delegated to the IDE focus peer with the
     * window as the heavyweight parent.
     */
    fun requestFocus(
        lightweightChild: Component, temporary: Boolean,
        focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause
    ): Boolean {
        val currentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

        if (currentFocusOwner == lightweightChild) return true
        return IdeKeyboardFocusManagerPeer.deliverFocus(
            currentFocusOwner, lightweightChild, window as Component,
            temporary, focusedWindowChangeAllowed, time, cause
        )
    }

    fun flush() {
        graphicsAdapter?.flush()
    }

    /**
     * Paints the whole window into a new adapter graphics context and flushes it to the client.
     * Calls made during layout are skipped; notifyLayoutFinish repaints the window afterwards.
     */
    fun repaint() {
        if (isInLayout) return
        if (!isBound()) return

        val d = graphicsAdapter?.createGraphics()
        paint(d)
        graphicsAdapter?.flush()
    }

    /**
     * Takes the cursor of the component under the mouse, or the default cursor when there is none,
     * and publishes it through the model.
     */
    fun updateCursor() {
        val componentUnderCursor = IdeMouseInfoPeer.getComponentUnderCursor()
        val cursor: Cursor = componentUnderCursor?.cursor ?: Cursor.getDefaultCursor()
        model.cursor.set(cursor.toLx())
    }

    fun paint(g: Graphics?) {
        window.paint(g)
    }

    fun print(g: Graphics?) {
        window.print(g)
    }

    /**
     * Returns window.location unchanged; guessInitialGraphicsConfiguration relies on it as the
     * screen position.
     */
    fun getLocationOnScreen() = window.location

    /**
     * Reports the current size as the minimum size.
     */
    fun getMinimumSize() = window.size

    /**
     * Must be paired with notifyLayoutFinish, or repaint stays suppressed and queued actions never
     * run.
     */
    fun notifyLayoutStarts() {
        isInLayout = true
    }

    /**
     * Runs and clears the queued actions before checking visibility, so they run even for hidden
     * windows.
     */
    fun notifyLayoutFinish() {
        isInLayout = false

        afterLayoutActions.forEach {
            it()
        }
        afterLayoutActions.clear()

        if (!window.isVisible) return
        window.repaint()
    }

    /**
     * Runs the action immediately outside layout, otherwise defers it until notifyLayoutFinish.
     */
    fun runOrQueueAfterLayout(runnable: () -> Unit) {
        if (isInLayout) {
            afterLayoutActions.add(runnable)
        } else {
            runnable()
        }
    }

    /**
     * Gives the local component an id from the process-wide counter and stores it in the model
     * under the caller's lifetime, not this adapter's.
     */
    fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
        val id = LxLocalComponentId(localComponentCounter++)
        model.localComponents.addUnique(lifetime, id, localComponentModel)

        if (logger.isTraceEnabled) {
            val seed = 75821031620083L.toInt()
            logger.trace(decodeString(1973917811, 1973916729, seed) + localComponentModel.javaClass.name + decodeString(1973917810, 1973918649, seed) + id + decodeString(1973917770, 1973941358, seed) + this)
        }

        return id
    }

    /**
     * The focused component passed to the listener is ignored; any focus property change simply
     * resends the position.
     */
    private fun trackInputLocation() {
        trackFocusedComponentInWindow(window, lifetime, Consumer { sendPositionToClientIfNeeded() })
    }

    /**
     * Reports the focus owner when it lies within the window, and null otherwise.
     */
    private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
        val kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()

        // reports the focused component while it lies inside the window, null otherwise
        val kfmListener = object : PropertyChangeListener {
            override fun propertyChange(evt: PropertyChangeEvent) {
                val focusOwner = kfm.focusOwner
                listener.accept(if (focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, window)) focusOwner else null)
            }
        }
        // The listener is attached only while the lifetime is alive. On termination it is removed
        // and a final null is reported.
        lifetime.bracketIfAlive({
            kfm.addPropertyChangeListener(kfmListener)
        }, {
            kfm.removePropertyChangeListener(kfmListener)
            listener.accept(null)
        })
    }

    /**
     * Reports zero collected operations when unbound.
     */
    fun drawOperationsCollected(): Int {
        return graphicsAdapter?.drawOperationsCollected() ?: 0
    }

    /**
     * Returns null when unbound, since no adapter exists to clear.
     */
    fun clearDrawOperations(): Unit? {
        return graphicsAdapter?.clear()
    }

    /**
     * Uses the window's graphics configuration so the placeholder image matches its colour model.
     */
    private fun createMockBuffer(): BufferedImage {
        val image = ImageUtil.createImage(graphicsConfiguration, 1, 1, BufferedImage.TYPE_INT_RGB)
        return image
    }

    /**
     * Combines the class name, a decoded marker that depends on whether the adapter is bound, the
     * luxId and the window's class name.
     */
    override fun toString(): String {
        val seed = 125819289122742L.toInt()
        val prefix = if (isBound()) decodeString(-1777806795, -1777796790, seed) else decodeString(-1777806790, 1777796312, seed)
        return javaClass.simpleName + "" + prefix + decodeString(-1777806789, -1777818655, seed) + luxId + decodeString(-1777806792, 1777812098, seed) + window.javaClass.simpleName + ""
    }
}
