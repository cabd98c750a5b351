/*
 * Fills a cell's reusable text component with its text, icon, font and tooltip. Label and
 * rich-text cells both go through the shared resetText, then take their enabled state from the
 * cell settings.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeTextSettings
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.icons.RdIconHost
import java.awt.Font
import javax.swing.UIManager

/** Shows a text, its icon and tooltip in a cell's component. */
private fun SimpleColoredComponent.resetText(text: String?, icon: IconModel?, iconHost: RdIconHost,
                                             textSettings: BeTextSettings, tooltip: String?) {
  // The component is reused from cell to cell, so the earlier cell's fragments are cleared first;
  // without this, the texts would pile up.
  clear()
  // A null text, which only rich text can pass, shows as an empty cell.
  append(text ?: "")
  this.icon = iconHost.toIcon(icon)
  val labelFont = UIManager.getFont("Label.font")
  // Monospace keeps the label font's size but swaps its family; every other style takes the label
  // font as it is.
  font = if (textSettings.fontStyle.value == BeFontStyle.MONOSPACE) Font(Font.MONOSPACED, Font.PLAIN, labelFont.size) else labelFont
  toolTipText = tooltip
}

object BeLabelRenderer {
  fun resetLabel(component: SimpleColoredComponent, text: String, icon: IconModel?, settings: RdCellSettings,
                 iconHost: RdIconHost, textSettings: BeTextSettings, tooltip: String?) {
    component.resetText(text, icon, iconHost, textSettings, tooltip)
    // Set on each reset, so a reused component never keeps the enabled state of the cell it last
    // showed.
    component.isEnabled = settings.isEnabled
  }
}

object BeRichTextRenderer {
  fun resetRichText(component: SimpleColoredComponent, text: String?, icon: IconModel?, settings: RdCellSettings,
                    iconHost: RdIconHost, textSettings: BeTextSettings, tooltip: String?) {
    component.resetText(text, icon, iconHost, textSettings, tooltip)
    component.isEnabled = settings.isEnabled
  }
}
