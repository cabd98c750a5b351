package org.jetbrains.plugins.notebooks.jupyter.ui

import com.intellij.ide.ui.UINumericRange
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.ValidationInfoBuilder
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import javax.swing.JComponent

/** A check for a number field: empty is allowed, anything else must be a whole number in the range. */
fun UINumericRange.createNumericRangeValidationCallback(name: String): ValidationInfoBuilder.(JBTextField) -> ValidationInfo? = { field ->
  val text = field.text.trim()
  val value = text.toIntOrNull()
  if (text.isNotEmpty() && (value == null || value < min || value > max)) error("$name must be a number from $min to $max") else null
}

/** Runs the validator each time the component loses the focus and shows the problem it finds in a balloon. */
fun <T : JComponent> T.installBalloonValidation(validator: (T) -> ValidationInfo?) {
  addFocusListener(object : FocusAdapter() {
    override fun focusLost(e: FocusEvent) {
      validator(this@installBalloonValidation)?.let { showBalloon(this@installBalloonValidation, it.message, if (it.warning) BalloonStyle.WARNING else BalloonStyle.ERROR) }
    }
  })
}
