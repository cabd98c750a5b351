/*
 * Helpers that build BeRichText labels and append controls to a BeGrid's reactive item list.
 * getBeLabel delegates to getBeLabelWithShortCut with capitalization off. addElement reads the
 * current items, appends one element and publishes the whole list again.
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

fun String.getBeLabelWithShortCut(lifetime: Lifetime? = null, capitalize: Boolean = true): BeRichText {
  val replaced = this.replaceFirst("", "")
  val text = if (capitalize) replaced.capitalize() else replaced
  val beRichText = BeRichText(false)
  var textChangeCookie = false
  // The subscription is made only when a lifetime is given, and it ends with that lifetime.
  if (lifetime != null) beRichText.text.change.advise(lifetime) {
    // Skip changes raised while a change is already being handled
    if (textChangeCookie) return@advise
    try {
      textChangeCookie = true
    }
    finally {
      textChangeCookie = false
    }
  }
  beRichText.visible.set(ControlVisibility.Visible)
  return beRichText
}

fun BeGrid.addElement(control: BeControl, size: BeSizingType = BeSizingType.Fit) : BeGrid {
  val gridElem = BeGridElement(control, BeUnitSize(size, 1))
  val newItems = mutableListOf(gridElem)
  // A grid with no value or a null value starts from an empty list, and a copy is taken so that
  // set publishes a new list.
  val existingItems = if (items.hasValue) items.valueOrNull?.toMutableList() ?: mutableListOf() else mutableListOf()
  existingItems.addAll(newItems)
  items.set(existingItems)
  // Returning the receiver lets calls be chained.
  return this
}

/**
 * Returns the character after the first underscore, or a space if there is none: "_Open" gives
 * 'O', and "File_" gives ' '.
 */
private fun getShortcut(description: String): Char {
  val index = description.indexOf('_')
  if (index < 0) return ' '
  if (index + 1 >= description.length) return ' '
  return description[index + 1]
}

fun String.getBeLabel(lifetime : Lifetime? = null) = getBeLabelWithShortCut(lifetime, false)
