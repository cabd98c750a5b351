/*
 * Swing helpers: reading the checked items of a CheckBoxList, outlining a component tree in red
 * and removing every action listener from a button.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.ui.CheckBoxList

import java.awt.Color
import javax.swing.AbstractButton
import javax.swing.BorderFactory
import javax.swing.JComponent

/**
 * mapNotNull also drops checked items whose value is null.
 */
fun <T : Any?> CheckBoxList<T>.getSelectedItems(): List<T> =
        (0 until itemsCount).mapNotNull { if (isItemSelected(it)) getItemAt(it) else null }

/**
 * Recursively draws a red line border around the component and every nested JComponent to make
 * layout bounds visible.
 */
fun debugComponent(component: JComponent?) {
    component?.apply { border = BorderFactory.createLineBorder(Color.RED) }
    component?.components?.forEach { if (it is JComponent) debugComponent(it) }
}

fun AbstractButton.clearActionListeners() {
    actionListeners.forEach { removeActionListener(it) }
}
