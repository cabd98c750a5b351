/*
 * Checks the wrapper extensions that cap, replace or merge a component's preferred size, using a
 * JPanel whose preferred size is fixed at 500 by 30.
 */
package com.jetbrains.rd.ui

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Dimension
import javax.swing.JPanel

class MaximumAndPreferredSizeLimitedComponentWrapperTest {
  private fun content(width: Int, height: Int) = JPanel().apply { preferredSize = Dimension(width, height) }

  @Test
  fun `wrappers limit or override the preferred size of their content`() {
    // The width of 500 is capped to the limit of 100; the height of 30 is already under 50 and
    // stays.
    assertEquals(Dimension(100, 30), content(500, 30).withSensibleMaxAndPreferredSizes(Dimension(100, 50)).preferredSize)
    // With no limit given, the content's preferred size passes through unchanged.
    assertEquals(Dimension(500, 30), content(500, 30).withSensibleMaxAndPreferredSizes().preferredSize)
    assertEquals(Dimension(70, 30), content(500, 30).withOverriddenPreferredWidth(70).preferredSize)
    // The function merges each side: maxOf(500, 10) is 500 and maxOf(30, 40) is 40.
    assertEquals(Dimension(500, 40), content(500, 30).withOverriddenPreferredSize(10, 40, ::maxOf).preferredSize)
  }

  @Test
  fun `content fills the width of its parent but does not overflow it`() {
    val wrapped = content(500, 30).fillWidthButDoNotOverflow()
    assertEquals(Dimension(500, 30), wrapped.preferredSize)
    // Inside a 200-wide parent the preferred width follows the parent rather than the content's
    // 500, while the height stays 30.
    JPanel().apply { setSize(200, 100); add(wrapped) }
    assertEquals(Dimension(200, 30), wrapped.preferredSize)
  }
}
