/*
 * Renders a BeStyleControl cell by wrapping the component built for its content in a host panel
 * that adds margin, background colour, tooltip and optional translucency. getNewInstance builds
 * the host. It is a translucent panel when opacity lies strictly between 0 and 1, and a non-opaque
 * grid otherwise. reset gets a host through getElement, clears it, takes the inner component from
 * the shared RdRendererCache, styles both and puts the inner one back. addUpdate, containsEditor
 * and resetCounter hand the content on to that cache.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.GraphicsConfig
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeBackgroundColorModifier
import com.jetbrains.ide.model.uiautomation.BeMarginModifier
import com.jetbrains.ide.model.uiautomation.BeStyleControl
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.marginToBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.AlphaComposite
import javax.swing.JComponent
import javax.swing.JPanel

class BeStyleRenderer(val project: Project) : RdMultiRenderer<JComponent, BeStyleControl>() {
    private val myCache = RdRendererCache(project)

    override fun getNewInstance(isEditor: Boolean, model: BeStyleControl): JComponent {
        val opacity = model.opacity.value?.opacity

        val result: JComponent

        // Example: an opacity of 0.5 gives the translucent panel, while null, 0 or 1 give the
        // plain non-opaque grid.
        if (opacity != null && opacity > 0 && opacity < 1) {
            result = object : JPanel(BeComponents.getMigLayout()) {
                // Children are painted translucently with the requested opacity
                override fun paint(graphics: Graphics) {
                    if (opacity == 1f || opacity == 0f) {
                        super.paint(graphics)
                        return
                    }

                    // The saved graphics state is restored after painting so the alpha composite
                    // does not leak to later painting; only children are drawn here, not the
                    // panel's own background or border.
                    val config = GraphicsConfig(graphics)

                    val g2d = graphics as Graphics2D
                    g2d.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity)
                    super.paintChildren(graphics)

                    config.restore()
                }
            }
        } else {
            result = BeComponents.getNewGridInstance().apply {
                isOpaque = false
            }
        }

        return result
    }

    override fun addUpdate(element: BeStyleControl, lifetime: Lifetime, update: () -> Unit) {
        // With no cached renderer for the content, no update is registered.
        val renderer = myCache.getByKey(element.content, project) ?: return

        renderer.addUpdate(element.content, lifetime, update)
    }

    override fun isEditable(): Boolean {
        return false
    }

    override fun containsEditor(model: BeStyleControl): Boolean {
        return myCache.isEditable(model.content)
    }

    override fun reset(component: JComponent?, value: BeStyleControl, settings: RdCellSettings): JComponent {
        val p = getElement(settings.isEditor, value)
        // The host may hold the inner component from an earlier call, so it is cleared and the
        // component is added again at the end.
        p.removeAll()

        val e = myCache.getComponent(value.content, component, settings)

        val margin = value.margin.value
        if (margin != null) {
            p.border = marginToBorder((margin as BeMarginModifier).margin)
        } else {
            p.border = JBUI.Borders.empty()
        }

        // The host copies the inner component's opacity and fill so an opaque child's background
        // also covers the margin area.
        p.isOpaque = e.isOpaque
        if (p.isOpaque) {
            p.background = e.background
        }

        run {
            val bg = value.backgroundColor.value
            if (bg != null) {
                // A selected cell uses the grid's selection background instead of the modifier's
                // colour; the inner component is then made non-opaque so the host's colour shows
                // through.
                val bgColor = if (settings.isSelected) {
                    BeGridUI.getBackground(true, true)
                } else {
                    (bg as BeBackgroundColorModifier).color.toColor()
                }

                p.background = bgColor
                e.isOpaque = false

                p.isOpaque = true
            }
        }

        e.toolTipText = value.tooltip.value

        p.add(e, defaultComponentConstraints)

        return p
    }

    override fun resetCounter() {
        // The cache keeps its own counter, so both are reset together.
        super.resetCounter()
        myCache.resetCounter()
    }

}
