/*
 * Builds a two-line backend tree grid by hand, selects one line, and checks what the Swing tree
 * derives from the model. The root holds two user objects that wrap BeTreeGridLine models with ids
 * "a" and "b". The BeTree receives the Swing tree model together with the BeTreeGrid model whose
 * id is "tree". The checks run in order: the data lookup for the selection, the background of each
 * row, and then progress and empty text pushed through the grid model after the tree was built.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.jetbrains.ide.model.uiautomation.BeBackgroundColorModifier
import com.jetbrains.ide.model.uiautomation.BeControlConstant
import com.jetbrains.ide.model.uiautomation.BeEmptyText
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeStyleControl
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.IndefiniteProgress
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichStringModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class BeTreeTest {
  @Test
  fun `a backend tree hands its selection to actions, paints styled lines on their colour and shows progress and empty text`() {
    // The background modifier's alpha of 255 lets the expected java.awt.Color(1, 2, 3), which is
    // opaque, compare equal.
    val styled = BeStyleControl(BeLabel()).apply { backgroundColor.set(BeBackgroundColorModifier(RgbColor(1, 2, 3, 255))) }
    val root = DefaultMutableTreeNode()
    val first = DefaultMutableTreeNode(TreeGridUserObject(LifetimeDefinition(), BeTreeGridLine(listOf(styled)).apply { controlId.set("a") }))
    val second = DefaultMutableTreeNode(TreeGridUserObject(LifetimeDefinition(), BeTreeGridLine(listOf(BeLabel())).apply { controlId.set("b") }))
    root.add(first)
    root.add(second)
    val model = BeTreeGrid().apply { controlId.set("tree") }
    val tree = BeTree(LifetimeDefinition(), DefaultTreeModel(root), false, model)

    tree.selectionPath = TreePath(arrayOf(root, second))
    // Looking up the controls-constant data id yields one constant that pairs the tree's id with
    // the ids of the selected lines, here only "b".
    assertEquals(listOf(BeControlConstant("tree", listOf("b"))), tree.getData(BeControlsConstantProvider.dataId.name))
    assertEquals(Color(1, 2, 3), tree.getPathBackground(TreePath(arrayOf(root, first)), 0))
    // The second line's label has no style, so it paints no background of its own and null is
    // expected.
    assertNull(tree.getPathBackground(TreePath(arrayOf(root, second)), 1))

    val progress = IndefiniteProgress()
    // The progress is assigned before it starts, so the tree must follow the progress object's own
    // flag, not just the assignment.
    model.progress.set(progress)
    progress.inProgress.set(true)
    assertTrue(tree.isPaintBusy)
    model.emptyText.set(BeEmptyText(RichTextModel(listOf(RichStringModel("Nothing found")))))
    assertEquals("Nothing found", tree.emptyText.text)
  }
}
