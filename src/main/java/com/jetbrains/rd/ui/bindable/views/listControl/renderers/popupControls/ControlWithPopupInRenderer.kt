/*
 * A Swing panel for list-cell renderers that shows a BeControl's rendered component and, when
 * editing, opens a popup list of other BeControls just below itself on mouse presses. init fills
 * the popup list and adds a press listener to the panel, while setValue rebuilds the panel's
 * content from the renderer cache and adds the same kind of listener to that content. Both wire
 * presses only when the editor flag is set, the model is enabled and the container is Visible. The
 * shared myClickCount lets only odd presses toggle the popup, and choosing an item resets it.
 * mySetItemChosen is lateinit, so a subclass must assign it before an item is chosen.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers.popupControls

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.jetbrains.ide.model.uiautomation.BeAbstractButton
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeToggleButton
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.RdCellRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import java.awt.Dimension
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

open class ControlWithPopupInRenderer(
        project: Project,
        migLayout: MigLayout,
        private val container: BeControl
) : JPanel(migLayout) {

	/**
	 * Non-null only while a popup exists; onClosed clears it so the next press builds a fresh
	 * popup.
	 */
	private var popup: JBPopup? = null
	protected val myList = JBList<Any>(
	)

    protected lateinit var mySetItemChosen: () -> Unit

	private val myCache = RdRendererCache(project)
	private val myCellRenderer = RdCellRenderer(project, false, arrayListOf(BeAlignment.Left))
	/**
	 * Shared by every press listener, so presses on the panel and on its content count together.
	 */
	private var myClickCount = 0

    private fun initPopup(list: List<BeControl>?) {
        // A null list keeps the previous model and renderer unchanged.
        if (list == null) return
        myList.model = JBList.createDefaultListModel(*list.toTypedArray())
        myCache.resetCounter()
        myList.cellRenderer = myCellRenderer
    }

    protected fun createAndShowPopup(controlWithPopupInRenderer: ControlWithPopupInRenderer) {
        if (!isEnabled)
            return

        // A call while a popup is open closes it and returns, so this method works as a toggle.
        if (popup != null) {
            popup!!.cancel()
            popup = null
            return
        }

        popup = JBPopupFactory.getInstance().createListPopupBuilder(myList)
            .setItemChosenCallback {
                // A BeButton fires its click signal and a BeToggleButton flips its checked value;
                // any other item only runs mySetItemChosen.
                if (it is BeAbstractButton) {
                    when (it) {
                        is BeButton -> it.action.click.fire(Unit)
                        is BeToggleButton -> it.isChecked.value = !it.isChecked.value
                    }
                }
                mySetItemChosen()
                // After a choice the next press makes the count 1, which is odd, so it opens the
                // popup again.
                myClickCount = 0
            }
            .setCancelCallback { true }
            .addListener(object : JBPopupListener {
                override fun onClosed(event: LightweightWindowEvent) {
                    super.onClosed(event)
                    popup = null
                }
            })
            .setMinSize(Dimension(controlWithPopupInRenderer.width, -1))
            .createPopup()
        // With y 10 and height 20 the popup is shown at (0, 30) relative to the control, just
        // under it.
        val point = Point(0, controlWithPopupInRenderer.y + controlWithPopupInRenderer.height)
        popup?.show(RelativePoint(controlWithPopupInRenderer, point))
    }

	protected fun init(model: BeControl, editor: Boolean, clickCount: Int, values: List<BeControl>?) {
		isEnabled = model.enabled.value
		toolTipText = model.tooltip.value

        // Enabled state and tooltip are applied in every case; the popup is wired only for
        // enabled, visible editors.
        if (!editor) return
        if (!isEnabled) return
        if (container.visible.valueOrNull != ControlVisibility.Visible) return

        initPopup(values)

		addMouseListener(object : MouseAdapter() {
			override fun mousePressed(p0: MouseEvent?) {
				// Only odd presses toggle the popup
				++myClickCount
				// Presses 1 and 3 open or close the popup, while presses 2 and 4 are ignored.
				if (myClickCount % 2 == 0) {
					return
				}

                createAndShowPopup(this@ControlWithPopupInRenderer)
			}
		})
	}

	protected open fun setValue(value: BeControl, settings: RdCellSettings) {
		// Clears the previous content, since the same panel is filled again for each value.
		removeAll()

		val enabled = value.enabled.value

		val component = myCache.getComponent(value, null, settings)

		myCache.resetCounter()

		// Disabled or non-editor cells get the plain component without any press handling.
		if (!settings.isEditor || !enabled) {
			add(component, "")
			return
		}
        if (container.visible.valueOrNull != ControlVisibility.Visible) {
            add(component, "")
            return
        }

		val onMousePressed = object : MouseAdapter() {
			override fun mousePressed(p0: MouseEvent?) {
				++myClickCount
				if (myClickCount % 2 == 0) {
					return
				}

                createAndShowPopup(this@ControlWithPopupInRenderer)
			}
		}

		// For a JPanel the listener goes on each direct child rather than on the panel itself.
		if (component is JPanel) {
			component.components.forEach { it.addMouseListener(onMousePressed) }
		} else {
			component.addMouseListener(onMousePressed)
		}

		add(component, "")
	}
}
