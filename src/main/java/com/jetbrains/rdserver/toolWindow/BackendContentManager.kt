package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.ContentManager
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

/** The tabs of a client's [BackendToolWindow]; its panel shows an empty text while the tool window has no tab. */
class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManager(), Disposable {
  private val panel = ContentPanel()

  override fun getComponent(): JComponent = panel

  override fun dispose() {
    contents.forEach { removeContent(it, true) }
  }

  private class ContentPanel : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText()

    override fun getEmptyText(): StatusText = emptyText
  }
}
