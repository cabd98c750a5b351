// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// Margins and control sizes as the backend sends them.
package com.jetbrains.ide.model.uiautomation

enum class BeMarginType {
  None, OnePx, Checkbox, RadioButton, ExtractClassTempLineMargin, DefaultIntercellSpacing,
  IncreasedIntercellSpacing, ReducedIntercellSpacing, DefaultDialogMargin, Comment
}

/** A margin of [multiplier] times [unit]. */
data class BeMarginItem(val unit: BeMarginType, val multiplier: Int)

data class BeMargin(val left: BeMarginItem, val right: BeMarginItem, val top: BeMarginItem, val bottom: BeMarginItem)

enum class BeControlSizeType { TINY, SMALL, MEDIUM, LARGE, HUGE, EXTRA_HUGE, FIT_TO_CONTENT, REFACTORING_WIDTH }

data class BeControlSizeItem(val type: BeControlSizeType, val multiplier: Int)

sealed class BeControlSize

data class BeControlSizePredefined(val width: BeControlSizeItem, val height: BeControlSizeItem) : BeControlSize()

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()

/** A square side of [size], stretched in one direction by [proportion] (width / height). */
data class BeControlSizeProportional(val size: BeControlSizeType, val proportion: Double) : BeControlSize()

/** An empty control that only takes room. */
class BeSpacer : BeControl()
