// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl.view

import java.awt.FontMetrics

/** Measures text for the editors; a host may put its own in place. */
abstract class FontLayoutService {
  abstract fun charWidth(fontMetrics: FontMetrics, c: Char): Int

  abstract fun stringWidth(fontMetrics: FontMetrics, str: String): Int

  private class Default : FontLayoutService() {
    override fun charWidth(fontMetrics: FontMetrics, c: Char): Int = fontMetrics.charWidth(c)

    override fun stringWidth(fontMetrics: FontMetrics, str: String): Int = fontMetrics.stringWidth(str)
  }

  companion object {
    @Volatile
    private var instance: FontLayoutService = Default()

    @JvmStatic
    fun getInstance(): FontLayoutService = instance

    @JvmStatic
    fun setInstance(service: FontLayoutService?) {
      instance = service ?: Default()
    }
  }
}
