/*
 * Checks that getView turns a BeButton model into a JButton that shows the label's text, and that
 * clicking the Swing button fires the model action's click signal once.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeUserAction
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.JButton

class ButtonViewControlTest {
  @Test
  fun `clicking the bound button fires the model's click`(@TempDir dir: Path) {
    HostApplication.start()
    val action = BeUserAction()
    val model = BeButton(BeLabel().apply { text.set("Run") }, action)
    var clicks = 0
    // Counts each click signal the action receives.
    action.click.advise(LifetimeDefinition()) { clicks++ }

    // The model maps to a JButton; the cast fails the test if another component type comes back.
    val button = model.getView(LifetimeDefinition(), HostProject(dir)) as JButton
    assertEquals("Run", button.text)
    // doClick runs the button's listeners right away, so the count can be checked on the next
    // line.
    button.doClick()
    assertEquals(1, clicks)
  }
}
