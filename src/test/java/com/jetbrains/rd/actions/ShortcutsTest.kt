/*
 * Checks two KeyboardShortcut properties. isUpperLetter holds for Shift plus a letter with no
 * second stroke, and isSingleFirstLetter holds for a bare letter with no modifiers.
 */
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.KeyboardShortcut
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.KeyStroke
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ShortcutsTest {
  @Test
  fun classifiesLetterShortcuts() {
    val shiftA = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_DOWN_MASK), null)
    val plainB = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0), null)
    val ctrlC = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), null)
    // Shift+A followed by B is a two-stroke shortcut.
    val chord = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_DOWN_MASK), KeyStroke.getKeyStroke(KeyEvent.VK_B, 0))
    assertTrue(shiftA.isUpperLetter)
    assertFalse(plainB.isUpperLetter)
    // The second stroke alone makes this one fail, though its first stroke matches shiftA.
    assertFalse(chord.isUpperLetter)
    assertTrue(plainB.isSingleFirstLetter)
    // A modifier makes a letter fail.
    assertFalse(ctrlC.isSingleFirstLetter)
    // A bare digit is not a letter, so it fails too.
    assertFalse(KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_1, 0), null).isSingleFirstLetter)
  }
}
