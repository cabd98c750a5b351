package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.editor.impl.view.FontLayoutService
import java.awt.FontMetrics

// The text measuring of a remote development host: the host's own service, which it wraps, measures the text
class LuxFontLayoutService(private val delegate: FontLayoutService) : FontLayoutService() {
  override fun charWidth(fontMetrics: FontMetrics, c: Char): Int = delegate.charWidth(fontMetrics, c)

  override fun stringWidth(fontMetrics: FontMetrics, str: String): Int = delegate.stringWidth(fontMetrics, str)
}
