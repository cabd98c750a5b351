package com.intellij.codeWithMe.ui

import com.intellij.openapi.ui.DialogWrapper
import java.awt.BorderLayout
import javax.swing.Action
import javax.swing.Icon
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * A [message] with a checkbox, answered with the first of [options] (OK, exit code 0) or the second (exit code 1, as
 * closing the dialog does); [onCheckboxChanged] gets the checkbox's state when the dialog closes.
 */
class ConfirmationWithCheckboxDialog(
  private val message: String,
  title: String,
  private val options: Array<String>,
  private val checkboxText: String,
  private val checked: Boolean,
  defaultOptionIndex: Int,
  focusedOptionIndex: Int,
  private val icon: Icon?,
  private val onCheckboxChanged: ((Boolean) -> Unit)?,
) : DialogWrapper(true) {
  private lateinit var checkbox: JCheckBox

  init {
    this.title = title
    setOKButtonText(options.first())
    init()
  }

  override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply {
    add(JLabel(message, icon, JLabel.LEADING), BorderLayout.CENTER)
    checkbox = JCheckBox(checkboxText, checked)
    add(checkbox, BorderLayout.SOUTH)
  }

  override fun createActions(): Array<Action> =
    arrayOf(okAction, cancelAction.apply { putValue(Action.NAME, options.getOrElse(1) { options.first() }) })

  override fun dispose() {
    onCheckboxChanged?.invoke(checkbox.isSelected)
  }
}
