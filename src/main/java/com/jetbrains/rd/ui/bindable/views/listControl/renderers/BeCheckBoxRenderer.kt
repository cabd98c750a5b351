/*
 * Renders and edits a BeCheckbox cell of a list control as a Swing ThreeStateCheckBox. Cell
 * refresh is tied to changes in the model's checked value and enabled flag. reset copies model
 * values, cell settings and grid colors onto the component returned by getElement. The model's
 * nullable Boolean maps onto the three checkbox states, and a visible editor writes clicks back to
 * the model and ends editing.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.ThreeStateCheckBox
import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.utils.getLabelText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Component
import javax.swing.JComponent
import javax.swing.SwingConstants

class BeCheckBoxRenderer : RdMultiRenderer<ThreeStateCheckBox, BeCheckbox>() {
    override fun isEditable(): Boolean {
        return true
    }

    override fun containsEditor(model: BeCheckbox): Boolean {
        return true
    }

    /**
     * Each change of the checked value or the enabled flag re-runs update until the lifetime ends.
     */
    override fun addUpdate(element: BeCheckbox, lifetime: Lifetime, update: () -> Unit) {
        element.property.change.advise(lifetime) { update() }
        element.enabled.change.advise(lifetime) { update() }
    }

    override fun getNewInstance(isEditor: Boolean, model: BeCheckbox): ThreeStateCheckBox = ThreeStateCheckBox().apply {
        isThirdStateEnabled
        border = JBUI.Borders.empty(0, 0, 0, 0)
        isOpaque = true

    }

    /**
     * A null model value shows as DONT_CARE, the mixed state.
     */
    fun getState(it: Boolean?): ThreeStateCheckBox.State = when (it) {
        true -> ThreeStateCheckBox.State.SELECTED
        false -> ThreeStateCheckBox.State.NOT_SELECTED
        null -> ThreeStateCheckBox.State.DONT_CARE
    }

    override fun reset(component: JComponent?, value: BeCheckbox, settings: RdCellSettings): ThreeStateCheckBox {
        val checkBox = getElement(settings.isEditor, value as BeControl)

        checkBox.apply {
            // The cell is enabled only if both the settings and the model allow it, and the
            // model's enabled value must be non-null here.
            isEnabled = settings.isEnabled && value.enabled.value!!
            text = value.description.getLabelText()
            state = getState(value.property.value)
            // Users can only toggle between selected and not selected, though a null model value
            // still displays as DONT_CARE.
            isThirdStateEnabled = false
            isRequestFocusEnabled = false
            horizontalAlignment = SwingConstants.CENTER
            verticalAlignment = SwingConstants.CENTER
            alignmentY = Component.CENTER_ALIGNMENT
            foreground = BeGridUI.getForeground(settings.isSelected, settings.hasFocus)
            background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)
            toolTipText = value.tooltip.value
            // Only a visible editor writes the toggled state back to the model
            if (settings.isEditor && value.visible.valueOrDefault(ControlVisibility.Visible) == ControlVisibility.Visible)
                addItemListener {
                    // Any state other than SELECTED is stored as false.
                    value.property.set(state === ThreeStateCheckBox.State.SELECTED)
                    stopEditing(component)
                }
        }
        return checkBox
    }
}
