package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeItem
import com.jetbrains.ide.model.uiautomation.BeControlSizePredefined
import com.jetbrains.ide.model.uiautomation.BeControlSizeType

/** Sizes that the client works out itself. */
object BeControlSizes {
  /** The size that fits the control's content. */
  val defaultSize: BeControlSize = BeControlSizePredefined(
    BeControlSizeItem(BeControlSizeType.FIT_TO_CONTENT, 1),
    BeControlSizeItem(BeControlSizeType.FIT_TO_CONTENT, 1)
  )
}
