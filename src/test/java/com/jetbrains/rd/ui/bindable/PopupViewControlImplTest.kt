/*
 * Checks PopupViewControlImpl, which builds an AbstractPopup for a backend BeAbstractPopup model.
 * loadAndShowPopup creates the popup, but it becomes visible only when the model's loaded signal
 * fires. Enter fires the model's accept and leaves the popup open, Escape sets the result to
 * CANCEL, and a result set from the model side closes it. Ending the lifetime disposes the popup.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeUserAction
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent
import java.nio.file.Path
import javax.swing.KeyStroke

class PopupViewControlImplTest {
  @Test
  fun `the backend's popup shows once loaded, takes Enter and Escape, and closes with its model`(@TempDir dir: Path) {
    HostApplication.start()
    val model = BeAbstractPopup(BeButton(BeLabel().apply { text.set("Open") }, BeUserAction()))
    var accepted = 0
    val lifetime = LifetimeDefinition()
    // Counts the accept signals the popup sends to the model.
    model.accept.advise(lifetime) { accepted++ }

    val control = PopupViewControlImpl(lifetime, model, HostProject(dir))
    control.loadAndShowPopup()
    // The popup is held only in a private field, so it is read by reflection; renaming myPopup
    // breaks this test.
    val popup = PopupViewControlImpl::class.java.getDeclaredField("myPopup").apply { isAccessible = true }.get(control) as AbstractPopup
    // Created but still hidden, because the model has not reported being loaded.
    assertFalse(popup.isVisible)
    model.loaded.fire(Unit)
    assertTrue(popup.isVisible)

    // Runs the action bound to the key on the popup content directly, without dispatching a key
    // event.
    fun press(key: Int) = popup.content.getActionForKeyStroke(KeyStroke.getKeyStroke(key, 0))!!
      .actionPerformed(ActionEvent(popup.content, ActionEvent.ACTION_PERFORMED, null))
    press(KeyEvent.VK_ENTER)
    assertEquals(1, accepted)
    // Accepting is reported to the model and does not close the popup.
    assertTrue(popup.isVisible)
    press(KeyEvent.VK_ESCAPE)
    assertEquals(DialogResult.CANCEL, model.result.valueOrNull)

    // A result set from the model side hides the popup.
    model.result.set(DialogResult.CLOSE)
    assertFalse(popup.isVisible)
    lifetime.terminate()
    // Hiding did not dispose the popup; only the end of the lifetime does.
    assertTrue(popup.isDisposed)
  }
}
