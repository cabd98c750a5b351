/*
 * Checks how backend margin and size models turn into Swing insets, borders, MigLayout constraint
 * strings and pixel sizes. The shared margin gives each side a different type and count, so a
 * swapped side shows up in every assertion.
 */
package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeControlSizeItem
import com.jetbrains.ide.model.uiautomation.BeControlSizePredefined
import com.jetbrains.ide.model.uiautomation.BeControlSizeProportional
import com.jetbrains.ide.model.uiautomation.BeControlSizeType
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeMarginItem
import com.jetbrains.ide.model.uiautomation.BeMarginType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import java.awt.Dimension
import java.awt.Insets

class MarginTypesTest {
  private val margin = BeMargin(
    left = BeMarginItem(BeMarginType.DefaultIntercellSpacing, 2),
    right = BeMarginItem(BeMarginType.OnePx, 3),
    top = BeMarginItem(BeMarginType.None, 4),
    bottom = BeMarginItem(BeMarginType.IncreasedIntercellSpacing, 1))

  @Test
  fun marginBecomesBorderInsetsAndLayoutConstraint() {
    // Insets read top, left, bottom, right. None ignores its count of 4 and gives 0, two default
    // spacings on the left give 10, one increased spacing at the bottom gives 20, and three OnePx
    // on the right give 3.
    assertEquals(Insets(0, 10, 20, 3), margin.toInsets())
    assertEquals(Insets(0, 10, 20, 3), marginToBorder(margin).getBorderInsets(null))
    // The constraint lists left, right, top and bottom in px after "wrap" and ends with a trailing
    // space.
    assertEquals("wrap 10px 3px 0px 20px ", marginToMig(margin))
  }

  @Test
  fun dialogMarginIsReadFromTheGivenSideOfTheInsets() {
    val insets = Insets(1, 2, 3, 4)
    // A dialog margin takes the given side of the insets, so direction B reads the bottom value of
    // 3.
    assertEquals(3, marginTypeToPx(BeMarginType.DefaultDialogMargin, BeMarginDirection.B, insets))
    // Count 2 doubles the right inset of 4 into 8px.
    assertEquals("8px", BeMarginItem(BeMarginType.DefaultDialogMargin, 2).marginItemToString(BeMarginDirection.R, insets))
    // Without insets a dialog margin has nothing to read, and the conversion throws.
    assertThrows(IllegalArgumentException::class.java) { marginTypeToPx(BeMarginType.DefaultDialogMargin, BeMarginDirection.L) }
  }

  @Test
  fun controlSizesKeepFittedSidesAndProportions() {
    val fitWidth = BeControlSizePredefined(BeControlSizeItem(BeControlSizeType.FIT_TO_CONTENT, 1), BeControlSizeItem(BeControlSizeType.SMALL, 2))
    // A fitted side comes out as -1, and SMALL with count 2 gives a height of 400.
    assertEquals(-1 to 400, fitWidth.getSize())
    // Given a measured size, the fitted width takes its 57 while the fixed height keeps 400.
    assertEquals(Dimension(57, 400), fitWidth.getSize(Dimension(57, 9)))
    assertEquals(200 to 400, BeControlSizeProportional(BeControlSizeType.SMALL, 0.5).getSize())
    // A proportional size ignores the passed dimension, and its height is the width divided by the
    // proportion: SMALL 0.5 gives 200 by 400 and MEDIUM 2.0 gives 600 by 300.
    assertEquals(Dimension(600, 300), BeControlSizeProportional(BeControlSizeType.MEDIUM, 2.0).getSize(Dimension()))
  }
}
