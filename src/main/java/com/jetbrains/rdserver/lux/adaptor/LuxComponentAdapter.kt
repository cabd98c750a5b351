/*
 * Mirrors a Swing JDialog and its panel into a remote component model and back. Location, size and
 * visibility flow both ways through setters that share one reentrance flag, so a change applied
 * from one side is not sent back to the other. Input events from the model are turned into AWT
 * events for the window and dispatched on the IDE event queue. Draw commands are buffered by queue
 * together with graphics state differences, sent as one batch by flush, and reset by clear. When
 * the lifetime ends, pending drawing is cleared and focus is moved away if it was inside the
 * window.
 */
package com.jetbrains.rdserver.lux.adaptor

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.wm.IdeFocusManager
import com.jetbrains.rd.ide.model.LxAbstractComponent
import com.jetbrains.rd.ide.model.LxClearStateCommand
import com.jetbrains.rd.ide.model.LxDrawCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.platform.codeWithMe.lux.awt.LuxGraphicsState
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphics2D
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.awt.peer.LuxDialogPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Image
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.awt.geom.AffineTransform
import java.awt.peer.ComponentPeer
import javax.swing.JDialog
import javax.swing.SwingUtilities
import kotlin.reflect.KMutableProperty0
import sun.awt.AWTAccessor

/**
 * Binds the model's properties in its init block, so the model is already listened to once
 * construction finishes.
 */
open class LuxComponentAdapter(
    lifetime: Lifetime,
    luxService: LuxHostService,
    luxId: Int,
    componentModel: LxAbstractComponent,
    panel: Component,
    window: JDialog,
    private var configuration: LuxGraphicsConfiguration
) {
    private val lifetime: Lifetime = lifetime
    private val luxService: LuxHostService = luxService
    private val luxId: Int = luxId
    private val componentModel: LxAbstractComponent = componentModel

    private val panel: Component = panel
    private val window: JDialog = window
    /**
     * Buffer filled by queue and emptied by flush; after clear it starts with a clear-state
     * operation.
     */
    private val drawOperations: MutableList<LxDrawOperation> = ArrayList<LxDrawOperation>()
    /**
     * Baseline that each queued command's state is compared against; it holds the state of the
     * last command that was queued.
     */
    private val lastGraphicsState = LuxGraphicsState()
    /**
     * Deepest component found at the last mouse event; updateCursor reads its cursor.
     */
    private var lastComponentUnderCursor: Component? = null

    // Set while a change is passed between the model and the window, so that it does not echo back
    private var reenterLock = false
    fun getLifetime(): Lifetime {
        return lifetime
    }

    fun getLuxService(): LuxHostService {
        return luxService
    }

    fun getLuxId(): Int {
        return luxId
    }

    fun getComponentModel(): LxAbstractComponent {
        return componentModel
    }

    fun getPanel(): Component {
        return panel
    }

    fun getWindow(): JDialog {
        return window
    }

    fun getConfiguration(): LuxGraphicsConfiguration {
        return configuration
    }

    fun setConfiguration(configuration: LuxGraphicsConfiguration) {
        this.configuration = configuration
    }

    /**
     * Assumes the window's peer is a LuxDialogPeer; the cast throws otherwise.
     */
    protected val dialogPeer: LuxDialogPeer
        get() {
            val peer: ComponentPeer = AWTAccessor.getComponentAccessor().getPeer(window)
            return peer as LuxDialogPeer
        }

    /**
     * When showing, size and position are set before visibility so the model already has the
     * geometry when it turns visible; the held flag makes the model's visible listener return
     * early, so window.setVisible runs only once here.
     */
    fun setVisible(isVisible: Boolean) {
        val property: KMutableProperty0<Boolean> = this::reenterLock
        if (property.get()) return
        property.set(true)
        try {
            if (isVisible) {
                componentModel.size.set(panel.size.toLx())
                componentModel.position.set(window.location.toLx())
            }
            componentModel.visible.set(isVisible)
            window.setVisible(isVisible)
        } finally {
            property.set(false)
        }
    }


    fun sendLocationToModel() {
        val property: KMutableProperty0<Boolean> = this::reenterLock
        if (property.get()) return
        property.set(true)
        try {
            val location: Point = window.location
            componentModel.position.set(location.toLx())
        } finally {
            property.set(false)
        }
    }

    /**
     * A zero side is not sent; for example, a 0x300 panel that has not been laid out yet leaves
     * the model size unchanged.
     */
    fun sendSizeToModel() {
        val property: KMutableProperty0<Boolean> = this::reenterLock
        if (property.get()) return
        property.set(true)
        try {
            val size: Dimension = panel.size
            if (size.width != 0 && size.height != 0) {
                componentModel.size.set(size.toLx())
            }
        } finally {
            property.set(false)
        }
    }

    /**
     * These read the window rather than the panel, while sendSizeToModel reads the panel.
     */
    val locationOnScreen
        get() = window.location
    val preferredSize
        get() = window.preferredSize
    val minimumSize
        get() = window.minimumSize

    val bounds: Rectangle
        get() = window.bounds
    val isFocusable: Boolean
        get() = window.isFocusable

    /**
     * The termination handler is registered before binding, so it exists for the whole life of the
     * listeners.
     */
    init {
        lifetime.onTermination {
            clear()

            // Move the focus to the default component if it was inside this window
            val ideFocusManager: IdeFocusManager = IdeFocusManager.getGlobalInstance()
            // Focus counts as inside when the window owns it or when the window is on the current
            // focus owner's path to the root.
            var restoreFocus = getWindow().isFocusOwner
            if (!restoreFocus) {
                val owner: Component? = ideFocusManager.focusOwner
                if (owner != null) {
                    for (c in owner.pathToRoot()) {
                        if (c == getWindow()) {
                            restoreFocus = true
                            break
                        }
                    }
                }
            }
            if (restoreFocus) {
                ideFocusManager.requestDefaultFocus(false)
            }
        }
        bindProperties()
    }

    private fun bindProperties() {
        // Position coordinates are truncated to Int by toInt before they are applied.
        componentModel.position.advise(lifetime) { point -> setLocationFromModel(point.x.toInt(), point.y.toInt()) }
        componentModel.size.advise(lifetime) { size -> setSizeFromModel(size.width, size.height) }
        componentModel.inputEvents.advise(lifetime) { event -> processEvent(event.fromLx(getWindow())) }
        componentModel.visible.advise(lifetime) { isVisible ->
            val property: KMutableProperty0<Boolean> = this::reenterLock
            if (property.get()) return@advise
            property.set(true)
            try {
                getWindow().setVisible(isVisible)
                // When the window is shown from the model, pack lays it out to the preferred size
                // before the repaint.
                if (isVisible) {
                    getWindow().pack()
                    getWindow().repaint()
                }
            } finally {
                property.set(false)
            }
        }
    }

    private fun setLocationFromModel(x: Int, y: Int) {
        val property: KMutableProperty0<Boolean> = this::reenterLock
        if (property.get()) return
        property.set(true)
        try {
            val newLocation = Point(x, y)
            // Returning inside try still runs finally, so the flag is released.
            if (window.location == newLocation) return
            window.location = newLocation
            if (window.isVisible) window.repaint()
        } finally {
            property.set(false)
        }
    }

    /**
     * Requires both sides to be non-zero; for example, 400x0 from the model is ignored. The panel
     * and the root pane get the new size, and the window's own preferred size is cleared so that
     * pack computes the window size from its contents.
     */
    private fun setSizeFromModel(width: Int, height: Int) {
        val property: KMutableProperty0<Boolean> = this::reenterLock
        if (property.get()) return
        property.set(true)
        try {
            val newSize = Dimension(width, height)
            if (panel.preferredSize == newSize) return
            if (width == 0 || height == 0) return
            panel.preferredSize = newSize
            window.rootPane.preferredSize = newSize
            window.preferredSize = null
            if (window.isVisible) {
                window.pack()
                window.repaint()
            }
        } finally {
            property.set(false)
        }
    }

    /**
     * The difference is taken before the state is copied into the baseline, so each operation
     * carries only what produceDiffFrom reports against the command queued just before it;
     * reversing these two steps would compare the state with itself.
     */
    fun queue(lg: LuxGraphics2D, command: LxDrawCommand) {
        val graphicsState = lg.state
        val stateDiff = graphicsState.produceDiffFrom(lastGraphicsState)
        graphicsState.copyInto(lastGraphicsState)
        val op = LxDrawOperation(command, stateDiff)
        drawOperations.add(op)
    }

    /**
     * Sends the whole buffer in one fire call, logs the count at trace level, then empties the
     * buffer; if nothing is queued, no event fires.
     */
    fun flush() {
        if (drawOperations.isEmpty()) return

        componentModel.drawOperations.fire(drawOperations)
        val size: Int = drawOperations.size
        logger.trace("$size")
        drawOperations.clear()
    }

    /**
     * Resets the baseline to a new default state, so the next queued command is compared against
     * defaults, and queues a clear-state operation that carries no state changes.
     */
    fun clear() {
        drawOperations.clear()
        LuxGraphicsState().copyInto(lastGraphicsState)
        drawOperations.add(
            LxDrawOperation(
                LxClearStateCommand(), emptyList()
            )
        )

    }

    fun cache(img: Image, bgColor: Color?, sx: Int, sy: Int, width: Int, height: Int, forceHidpi: Boolean): LxImage =
        luxService.imageCache.cache(img, bgColor, sx, sy, width, height, forceHidpi)

    /**
     * Clearing first makes the drawing produced by this repaint start from the cleared state.
     */
    fun repaint() {
        clear()
        window.repaint()
    }

    fun dispose() {
        luxService.unluxifyComponent(luxId)
    }

    /**
     * Falls back to the default cursor when no component is recorded or its cursor is null.
     */
    fun updateCursor() {
        var cursor: Cursor? = lastComponentUnderCursor?.cursor
        if (cursor == null) {
            cursor = Cursor.getDefaultCursor()
        }

        componentModel.cursor.set(cursor.toLx())
    }

    /**
     * Writes straight into the baseline, so later commands are compared against this transform;
     * scaleX is reported as the rendered scale, for example 2.0 becomes 2.0f.
     */
    fun setTransform(transform: AffineTransform) {
        lastGraphicsState.transform.setTransform(transform)
        componentModel.renderedScale.set(transform.scaleX.toFloat())
        if (window.isVisible) window.repaint()
    }

    fun paint(g: Graphics) {
        panel.paint(g)
    }

    fun print(g: Graphics) {
        panel.print(g)
    }

    /**
     * Before dispatching, a mouse event records the deepest component at its point. An exit whose
     * deepest component is the window itself clears that record and resets the cursor to the
     * default. A press first dispatches a WindowEvent with id 207 on the window. Every event,
     * mouse or not, is then dispatched.
     */
    private fun processEvent(e: AWTEvent) {
        if (e is MouseEvent) {
            val me: MouseEvent = e
            val parent: Component? = SwingUtilities.getDeepestComponentAt(window, me.x, me.y)
            lastComponentUnderCursor = parent
            if (e.id == MouseEvent.MOUSE_EXITED && parent == window) {
                lastComponentUnderCursor = null
                updateCursor()
            }
            if (e.id == MouseEvent.MOUSE_PRESSED) {
                val wndEvent = WindowEvent(window, 207)
                IdeEventQueue.getInstance().dispatchEvent(wndEvent)
            }
        }
        IdeEventQueue.getInstance().dispatchEvent(e)
    }

    /**
     * flag is static, so every adapter shares one value; isFlagCleared returns its negation.
     */
    companion object {
        protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)

        private var flag = false

        @JvmStatic
        fun setFlag(state: Boolean) {
            flag = state
        }

        @JvmStatic
        fun getFlag() = flag

        @JvmStatic
        fun isFlagCleared() = !flag
    }


}
