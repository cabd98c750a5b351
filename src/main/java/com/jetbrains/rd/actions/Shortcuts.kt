package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Shortcut
import javax.swing.KeyStroke

val Shortcut.isUpperLetter: Boolean get() {
  if (this is KeyboardShortcut) {
    // Only single-stroke shortcuts qualify
    if (this.secondKeyStroke != null) return false
    return this.firstKeyStroke.isUpperLetter
  } else
    return false
}

val Shortcut.isSingleFirstLetter: Boolean get() {
  if (this is KeyboardShortcut) {
    return this.firstKeyStroke.isSingleLetter
  } else
    return false
}

private val KeyStroke.isUpperLetter: Boolean get() {
  if (this.isLetter) {
    return this.isShift
  } else
    return false
}

private val KeyStroke.isSingleLetter: Boolean get() {
  if (this.isLetter) {
    return this.isNoModifiers
  } else
    return false
}

// Key codes of VK_A..VK_Z
private val KeyStroke.isLetter: Boolean get() {
  val keyCode = this.keyCode
  if (65 <= keyCode) {
    return keyCode < 91
  } else
    return false
}

// Shift (SHIFT_DOWN_MASK) is the only modifier held
private val KeyStroke.isShift: Boolean get() {
  return this.modifiersEx == 64
}

private val KeyStroke.isNoModifiers: Boolean get() {
  return this.modifiersEx == 0
}

// Keeps only the extended (*_DOWN_MASK) modifier bits, dropping the legacy ones
private val KeyStroke.modifiersEx: Int
  get() = this.modifiers and 0x3f.inv()
