/*
 * Checks the two-way binding between a BeTabbedControl model and the JTabbedPane in its view.
 * Added, replaced and removed tabs show up in the pane, and the model's selectedIndex moves the
 * pane's selection. A selection made in the pane is written back to the model.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTab
import com.jetbrains.ide.model.uiautomation.BeTabbedControl
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.JTabbedPane

class TabbedViewControlTest {
  /**
   * Each tab shows a label whose text becomes the pane's tab title.
   */
  private fun tab(name: String) = BeTab(BeLabel().apply { text.set(name) }, BeTabbedControl())

  @Test
  fun `the tabbed view follows its model and hands the user's selection back`(@TempDir dir: Path) {
    HostApplication.start()
    val model = BeTabbedControl()
    val view = model.getView(LifetimeDefinition(), HostProject(dir))
    // The view holds the pane as its first child rather than being the pane itself.
    val pane = view.getComponent(0) as JTabbedPane

    model.tabs.add(tab("First"))
    model.tabs.add(tab("Second"))
    assertEquals(listOf("First", "Second"), (0 until pane.tabCount).map { pane.getTitleAt(it) })

    model.selectedIndex.set(1)
    assertEquals(1, pane.selectedIndex)
    pane.selectedIndex = 0
    // Setting the pane's selection directly acts as the user's choice, and it reaches the model as
    // 0.
    assertEquals(0, model.selectedIndex.valueOrNull)

    model.tabs[1] = tab("Third")
    model.tabs.removeAt(0)
    // Replacing index 1 and then removing index 0 leaves only "Third"; the pane follows both list
    // operations.
    assertEquals(listOf("Third"), (0 until pane.tabCount).map { pane.getTitleAt(it) })
  }
}
