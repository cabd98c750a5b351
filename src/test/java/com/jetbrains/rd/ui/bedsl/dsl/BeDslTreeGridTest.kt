/*
 * Checks the tree and table builders of the Be DSL. tree builds a grid under a fake root from
 * three inputs: a viewable list of items, a child lookup and a factory for each item's line. It
 * keeps the root lines in step with later changes to the list. table builds a flat grid, shown as
 * a list, with its first line selected.
 */
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.ui.bedsl.util.TreeConfiguration
import com.jetbrains.rd.ui.bedsl.util.TreeSettings
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ViewableList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BeDslTreeGridTest {
  /**
   * Reads the first column label of each child line of a tree grid line. A different shape throws
   * a ClassCastException and fails the test.
   */
  private fun BeControl.lineTexts() =
    (this as BeTreeGridLine).children.map { ((it as BeTreeGridLine).columnElements[0] as BeLabel).text.value }

  @Test
  fun `a tree grid shows its items and their children, and follows the items`() {
    val roots = ViewableList<String>().apply { add("a"); add("b") }
    val children = mapOf("a" to ViewableList<String>().apply { add("a1") })
    // Items without an entry get a new empty list, so only a has children.
    val grid = tree(roots, LifetimeDefinition(), TreeConfiguration(TreeSettings(emptyText = "Nothing")), "files",
                    { children[it] ?: ViewableList() }) { _, item, line, _ ->
      line.id.set(item)
      listOf(label(item))
    }

    assertEquals("files", grid.controlId.value)
    assertEquals(listOf("a", "b"), grid.fakeRoot.lineTexts())
    // a's child line appears under a's line, one level below the fake root.
    assertEquals(listOf("a1"), grid.fakeRoot.children[0].lineTexts())
    assertEquals("a", grid.fakeRoot.children[0].controlId.value)
    // The empty text from the tree settings ends up as rich text with a single part.
    assertEquals("Nothing", grid.emptyText.value!!.text.parts.single().text)

    roots.add("c")
    roots.remove("a")
    // The lines follow the list: a is gone and c comes after b.
    assertEquals(listOf("b", "c"), grid.fakeRoot.lineTexts())
  }

  @Test
  fun `a table shows its items as a list with the first line selected`() {
    // Builds from a plain list, so the lines do not follow later changes.
    val grid = table(listOf("x", "y"), LifetimeDefinition(), TreeConfiguration()) { _, item, _ -> listOf(label(item)) }

    assertTrue(grid.configuration.showAsList.value)
    // Only the first of the two lines is selected.
    assertEquals(listOf(true, false), grid.fakeRoot.children.map { (it as BeTreeGridLine).isSelected.value })
  }
}
