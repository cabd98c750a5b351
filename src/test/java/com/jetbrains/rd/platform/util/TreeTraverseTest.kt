/*
 * Checks the TreeTraverse walks over a small tree given only as parent and child lookups, plus
 * three Range helpers.
 */
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.platform.Range
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class TreeTraverseTest {
  /**
   * a has children b and c, and d sits under b. a has no parent entry, and that null ends the walk
   * to the root.
   */
  private val parents = mapOf("b" to "a", "c" to "a", "d" to "b")
  /**
   * Inverts the parent map into child lists in map order, giving a to [b, c] and b to [d]. Leaves
   * have no entry, hence the orEmpty calls below.
   */
  private val children = parents.entries.groupBy({ it.value }, { it.key })

  @Test
  fun `walks to the root and through descendants depth first`() {
    assertEquals(listOf("d", "b", "a"), TreeTraverse.pathToRoot("d") { parents[it] }.toList())
    // Depth first visits b's subtree (d) before b's sibling c; descendantsDfs gives the same order
    // without the start node.
    assertEquals(listOf("a", "b", "d", "c"), TreeTraverse.thisAndDescendantsDfs("a") { children[it].orEmpty().asSequence() }.toList())
    assertEquals(listOf("b", "d", "c"), TreeTraverse.descendantsDfs("a") { children[it].orEmpty().asSequence() }.toList())
  }

  @Test
  fun `shifted range keeps its length and the invalid range is not valid`() {
    // Both ends move by 5, so the length of 2 is kept.
    assertEquals(Range(7, 9), Range(2, 4).shift(5))
    assertFalse(Range(4, 2).isNormalized)
    assertFalse(Range.invalidRange.isValid)
  }
}
