package com.jetbrains.rd.ui.bindable.views.utils

import javax.swing.JCheckBox
import javax.swing.UIManager

/** The side of a control a margin applies to: left, right, top, bottom. */
enum class BeMarginDirection { L, R, T, B }

/** The gap the Aqua look and feel leaves beside a check box's mark; other looks leave none. */
fun getAquaCheckboxInsets(): Int =
  if (UIManager.getLookAndFeel()?.id == "Aqua") JCheckBox().insets.left else 0
