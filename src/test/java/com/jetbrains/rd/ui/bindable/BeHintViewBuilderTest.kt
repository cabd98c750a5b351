/*
 * Checks that BeHintViewBuilder shows a backend BeHint as a hint through HintManagerImpl next to
 * the editor's caret, with the hint's control rendered as the hint component. Firing the model's
 * onHidden hides the hint and runs the callback set on the builder exactly once. The editor
 * answers only project and caret calls. Asking it for the document throws, so this passes only if
 * the builder never reads the document.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeHint
import com.jetbrains.ide.model.uiautomation.BeHintComponentContext
import com.jetbrains.ide.model.uiautomation.BeHintDisplayFlags
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.ide.model.uiautomation.BeUserAction
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Point
import java.nio.file.Path
import java.util.EnumSet
import javax.swing.JButton

class BeHintViewBuilderTest {
  @Test
  fun `a backend hint shows its content on its context's side of the caret until the backend hides it`(@TempDir dir: Path) {
    HostApplication.start()
    val project = HostProject(dir)
    val editor = object : Editor {
      override fun getDocument(): Document = throw UnsupportedOperationException()
      override fun getProject(): Project = project
      override fun getCaretModel(): CaretModel = object : CaretModel {
        override fun getOffset() = 0
        override fun getLogicalPosition() = LogicalPosition(4, 2)
      }
    }
    // The hint is placed at the BOTTOM of the caret and may be hidden with Escape.
    val context = BeHintComponentContext(BePosition.BOTTOM, EnumSet.of(BeHintDisplayFlags.HideByEscape), 0)
    val hint = BeHint(BeButton(BeLabel().apply { text.set("Fix") }, BeUserAction()), context)
    // Counts the calls to the hidden callback.
    var hidden = 0

    // The callback is set before show, so a hide that comes after showing reaches it.
    BeHintViewBuilder(hint, LifetimeDefinition(), editor, project).setOnHintHiddenCallback { hidden++ }.show()
    val manager = HintManagerImpl.getInstanceImpl()
    val shown = manager.lastHint!!
    assertEquals("Fix", (shown.component as JButton).text)
    assertEquals(Point(2, 5), manager.lastPoint)

    hint.onHidden.fire(Unit)
    // The backend's hide signal removes the hint from the manager.
    assertNull(manager.lastHint)
    // The builder's callback ran exactly once for that hide.
    assertEquals(1, hidden)
  }
}
