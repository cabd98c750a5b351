/*
 * Provides a link label shown as an icon only. It keeps a single-space text and reports empty text
 * bounds. It is focusable and paints a dotted rectangle over the whole component while it has
 * focus.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.ui.components.labels.LinkLabel
import com.intellij.util.ui.JBRectangle
import com.intellij.util.ui.UIUtil
import java.awt.Graphics
import java.awt.Rectangle

class IconLinkLabel<T> : LinkLabel<T>() {
  init {
    text = " "
    isFocusable = true
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (isFocusOwner) {
      val iconR = JBRectangle(0, 0, width, height)
      g.color = UIUtil.getTreeSelectionBorderColor()
      UIUtil.drawLabelDottedRectangle(this, g, iconR)
    }
  }

  override fun getTextBounds(): Rectangle {
    //just no bounds
    return Rectangle()
  }

}
