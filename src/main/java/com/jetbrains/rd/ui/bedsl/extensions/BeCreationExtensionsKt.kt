/*
 * Builds rich-text labels and appends controls to grids in the UI model. The label helpers return
 * a visible BeRichText and, when a lifetime is given, subscribe to its text changes for that
 * lifetime. addElement copies the grid's current items, appends one element and writes the list
 * back. getShortcut reads the character after the first underscore.
 */
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.hasValue
import kotlin.text.replaceFirst

/**
 * Same as getBeLabelWithShortCut, but never capitalizes.
 */
fun String.getBeLabel(lifetime: Lifetime?=null): BeRichText {
    return getBeLabelWithShortCut(lifetime, false)
}

fun String.getBeLabelWithShortCut(lifetime: Lifetime? =null, capitalize: Boolean = true): BeRichText {
    var content: String = this.replaceFirst("", "")
    if (capitalize) {
        content = content.capitalize()
    }
    val text = BeRichText(false)
    var textChangeCookie = false
    // No subscription is made when lifetime is null.
    lifetime?.also { lifetimeDef ->
        text.text.change.advise(lifetimeDef) {
            // guards against handling a change raised while one is being handled
            if (textChangeCookie) return@advise
            textChangeCookie = true
            textChangeCookie = false
        }
    }
    text.visible set ControlVisibility.Visible
    return text
}

fun BeGrid.addElement(control: BeControl, size: BeSizingType = BeSizingType.Fit): BeGrid {
    // Each added element gets one unit of the chosen sizing type.
    val unitSize = BeUnitSize(size, 1)
    val newElements = mutableListOf(BeGridElement(control, unitSize))
    // A missing or null items value starts an empty list.
    val elements = if (items.hasValue) items.valueOrNull?.toMutableList() ?: ArrayList() else ArrayList()
    elements.addAll(newElements)
    items.set(elements)
    return this
}

/**
 * For example, "_Open" gives 'O', while "Open_" or "Open" gives a space.
 */
private fun getShortcut(description: String): Char {
    val startIndex = 0
    val shortCutMarkIndex = description.indexOf('_', startIndex)
    if (shortCutMarkIndex < 0) return ' '
    if (shortCutMarkIndex + 1 >= description.length) return ' '
    return description[shortCutMarkIndex + 1]
}
