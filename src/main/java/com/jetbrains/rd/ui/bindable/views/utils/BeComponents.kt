package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeLabel
import java.awt.BorderLayout
import javax.swing.JPanel

/** The Swing containers that the bound views are put in. */
object BeComponents {
  fun getNewGridInstance(): JPanel = JPanel(BorderLayout()).apply { isOpaque = false }
}

val BeLabel.labelText: String @JvmName("labelText") get() = text.value

fun BeLabel.getLabelText(): String = labelText
