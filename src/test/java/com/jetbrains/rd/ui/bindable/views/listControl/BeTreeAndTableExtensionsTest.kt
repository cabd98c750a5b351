/*
 * Covers helpers for trees and tables built from backend models. Tree nodes carry a
 * TreeGridUserObject that wraps a BeTreeGridLine. treeGetData answers only when there is a
 * selection and the known data id is asked. The user object takes its colour from a BeStyleControl
 * background and its text from the line's label. registerShortcuts binds the shortcuts of a
 * registered action group in a component's WHEN_FOCUSED input map while a lifetime lasts, and
 * bindProgress reports each change of a progress's running state.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.ide.model.uiautomation.AbstractProgress
import com.jetbrains.ide.model.uiautomation.BeBackgroundColorModifier
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeStyleControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.IndefiniteProgress
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Color
import java.nio.file.Path
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class BeTreeAndTableExtensionsTest {
  /**
   * Builds a tree node whose user object wraps a grid line made of the given cells, with the
   * line's controlId set to id. Each node gets its own lifetime, which is never ended.
   */
  private fun node(id: String, vararg cells: com.jetbrains.ide.model.uiautomation.BeControl): DefaultMutableTreeNode {
    val line = BeTreeGridLine(cells.toList()).apply { controlId.set(id) }
    return DefaultMutableTreeNode(TreeGridUserObject(LifetimeDefinition(), line))
  }

  @Test
  fun `a tree gives no data while nothing is selected or other data is asked, and its lines show their style's colour and text`() {
    val root = DefaultMutableTreeNode()
    val label = BeLabel().apply { text.set("first") }
    // An opaque 10, 20, 30 background wraps the label; the user object reads it as a Swing colour.
    val style = BeStyleControl(label).apply { backgroundColor.set(BeBackgroundColorModifier(RgbColor(10, 20, 30, 255))) }
    val first = node("line-1", style)
    val second = node("line-2", BeLabel())
    root.add(first)
    root.add(second)
    val tree = Tree(DefaultTreeModel(root))
    // The only data id treeGetData can answer for; any other id gives null.
    val dataId = BeControlsConstantProvider.dataId.name

    // There is no selection yet, so even the known id gives null.
    assertNull(treeGetData(tree, "grid", dataId))
    // Selects the first line with a path from the root.
    tree.selectionPaths = arrayOf(TreePath(arrayOf(root, first)))
    // With a selection in place, an unknown data id still gives null.
    assertNull(treeGetData(tree, "grid", "other"))

    // An alpha of 255 gives an opaque colour equal to Color(10, 20, 30).
    assertEquals(Color(10, 20, 30), first.treeGridUserObject().color)
    // A line without a style control has no colour.
    assertNull(second.treeGridUserObject().color)
    // The text comes from the label inside the style wrapper.
    assertEquals("first", first.treeGridUserObject().toString())
  }

  @Test
  fun `the backend's group lends its shortcuts to a component while the lifetime lasts, and a progress sets it busy`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val keyStroke = KeyStroke.getKeyStroke("control F7")
    val action = object : AnAction("Find") {
      override fun actionPerformed(e: AnActionEvent) {}
    }.apply { shortcutSet = CustomShortcutSet(KeyboardShortcut(keyStroke, null)) }
    // Registered under the id later passed to registerShortcuts; the group holds the one action
    // with Ctrl+F7.
    ActionManager.getInstance().registerAction("BackendGroup.Test", DefaultActionGroup(action))
    val component: JComponent = JPanel()
    val lifetime = LifetimeDefinition()

    component.registerShortcuts(lifetime, project, "BackendGroup.Test")
    // While the lifetime lasts, the keystroke maps to the action object itself.
    assertEquals(action, component.getInputMap(JComponent.WHEN_FOCUSED).get(keyStroke))
    lifetime.terminate()
    // Ending the lifetime removes the binding again.
    assertNull(component.getInputMap(JComponent.WHEN_FOCUSED).get(keyStroke))

    val progress = IndefiniteProgress()
    val busy = ArrayList<Boolean>()
    // The list ends up holding only the two changes, so nothing was reported at binding time.
    bindProgress(LifetimeDefinition(), Property<AbstractProgress?>(progress)) { busy += it }
    progress.inProgress.set(true)
    progress.inProgress.set(false)
    assertEquals(listOf(true, false), busy)
  }
}
