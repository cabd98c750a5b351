/*
 * A settings page with one checkbox that turns Flask integration on or off for a module. The
 * checkbox starts from the module's stored enabled flag. Any change event marks the page modified,
 * and apply writes the checkbox state back and clears the flag.
 */
package com.jetbrains.flask.configuration

import com.intellij.openapi.module.Module
import com.intellij.openapi.options.Configurable
import com.intellij.util.ui.ThreeStateCheckBox
import java.awt.FlowLayout
import javax.swing.JLabel
import javax.swing.JPanel

class FlaskModuleConfigurable(private val module: Module) : Configurable {
  private var modified = false
  // Toggles only between selected and not selected, skipping the indeterminate state
  private val checkbox = object : ThreeStateCheckBox(stateByValue(getFlaskConfiguration(module).enabled)) {
    override fun nextState(): State = stateByValue(state != State.SELECTED)
  }

  init {
    checkbox.addChangeListener { modified = true }
  }

  override fun isModified() = modified

  override fun getDisplayName() = "Flask"

  override fun createComponent(): JPanel {
    val result = JPanel(FlowLayout(FlowLayout.LEFT, 1, 1))
    val flaskPanel = JPanel(FlowLayout())
    flaskPanel.add(JLabel("Flask integration:"))
    flaskPanel.add(checkbox)
    result.add(flaskPanel)
    return result
  }

  override fun apply() {
    // Only the selected state enables the integration, because apply reads isSelected.
    getFlaskConfiguration(module).enabled = if (checkbox.isSelected) true else false
    modified = false
  }
}
