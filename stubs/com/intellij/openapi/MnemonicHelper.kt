// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi

import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton

/** Gives the buttons of a component tree the mnemonics that their texts mark with an ampersand. */
object MnemonicHelper {
  @JvmStatic
  fun init(component: Component) {
    if (component is AbstractButton) {
      val text = component.text
      val index = text?.indexOf('&') ?: -1
      if (text != null && index in 0 until text.length - 1) {
        component.text = text.removeRange(index, index + 1)
        component.mnemonic = Character.toUpperCase(text[index + 1]).code
        component.displayedMnemonicIndex = index
      }
    }
    if (component is Container) component.components.forEach { init(it) }
  }
}
