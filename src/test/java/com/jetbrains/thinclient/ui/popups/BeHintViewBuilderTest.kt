/*
 * Shows backend hints through BeHintViewBuilder and reads where HintManagerImpl last placed one.
 * The hint's context decides the place. A screen-point context uses its coordinates as given. A
 * tree-or-table context looks up the component stored for a control's data id and uses that
 * component's selected row. The hint's view is a JButton carrying the label text, and the hidden
 * callback runs when the shown hint hides.
 */
package com.jetbrains.thinclient.ui.popups

import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.openapi.client.currentSession
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeUserAction
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.ide.model.BeHintDisplayFlags
import com.jetbrains.rd.ide.model.BeHintSettings
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupPositionTreeOrTableSelectedItemContext
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.awt.Point
import java.util.EnumSet
import javax.swing.JButton
import javax.swing.JTree

/** The client shows the backend's hints where the backend asks, and tells its caller when a hint hides. */
class BeHintViewBuilderTest {
  private val lifetime = LifetimeDefinition()

  @BeforeEach
  fun start() {
    HostApplication.start()
  }

  /**
   * Every hint is a button labelled with the given text and hidden by Escape.
   */
  private fun hint(text: String) =
    BeHint(BeButton(BeLabel().apply { this.text.set(text) }, BeUserAction()),
           BeHintSettings(EnumSet.of(BeHintDisplayFlags.HideByEscape), 0))

  @Test
  fun `a hint at a screen point shows its control's view there and tells its caller when it hides`() {
    val beHint = hint("Parameter info")
    beHint.context.set(BePopupPositionScreenPointContext(40, 60))
    var hidden = 0
    BeHintViewBuilder(beHint, lifetime).setOnHintHiddenCallback { hidden++ }.show()

    val shown = HintManagerImpl.getInstanceImpl().lastHint!!
    assertEquals("Parameter info", (shown.component as JButton).text)
    assertEquals(Point(40, 60), HintManagerImpl.getInstanceImpl().lastPoint)
    // Hiding the shown hint runs the callback exactly once.
    shown.hide()
    assertEquals(1, hidden)
  }

  @Test
  fun `a hint at the selected item of a tree shows to the right of the item's middle`() {
    val tree = JTree(arrayOf("first", "second", "third"))
    tree.setSize(200, 100)
    tree.setSelectionRow(1)
    val control = BeButton(BeLabel(), BeUserAction())
    // Storing the tree for the control lets the context's data id lead back to the tree; the id is
    // read only after this call, and the !! fails if it is still unset.
    ConverterStorage.getInstance(application.currentSession).storeComponent(tree, control, lifetime)
    val beHint = hint("Selected")
    beHint.context.set(BePopupPositionTreeOrTableSelectedItemContext(control.dataId.valueOrNull!!))
    BeHintViewBuilder(beHint, lifetime).show()

    val row = tree.getRowBounds(1)
    assertEquals("Selected", (HintManagerImpl.getInstanceImpl().lastHint!!.component as JButton).text)
    // The point is the row's right edge at its vertical middle: a row with y = 16 and height = 16
    // gives y = 16 + 8 = 24, and an odd height of 17 also adds 8 by integer division.
    assertEquals(Point(row.x + row.width, row.y + row.height / 2), HintManagerImpl.getInstanceImpl().lastPoint)
  }
}
