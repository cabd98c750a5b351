package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeMarginItem
import com.jetbrains.ide.model.uiautomation.BeMarginType

object BeMarginsBuilder {
  /** A margin of the given pixels on each side. */
  fun margin(left: Int, top: Int, right: Int, bottom: Int): BeMargin =
    BeMargin(px(left), px(right), px(top), px(bottom))

  private fun px(count: Int) = BeMarginItem(BeMarginType.OnePx, count)
}
