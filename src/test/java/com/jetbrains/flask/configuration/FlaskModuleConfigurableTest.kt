/*
 * Checks the module's Flask settings page. The three-state check box starts unmodified, and each
 * click toggles between selected and not selected and marks the page modified. apply writes the
 * state into the module's Flask configuration and clears the modified flag.
 */
package com.jetbrains.flask.configuration

import com.intellij.openapi.module.ModuleManager
import com.intellij.util.ui.ThreeStateCheckBox
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class FlaskModuleConfigurableTest {
  @Test
  fun `clicking the check box switches the module's Flask support on apply`(@TempDir dir: Path) {
    HostApplication.start()
    val module = ModuleManager.getInstance(HostProject(dir)).modules.single()
    val configurable = FlaskModuleConfigurable(module)
    // The check box is expected as the only ThreeStateCheckBox in the only JPanel directly inside
    // the component.
    val checkbox = configurable.createComponent().components.filterIsInstance<javax.swing.JPanel>().single()
      .components.filterIsInstance<ThreeStateCheckBox>().single()
    assertFalse(configurable.isModified)

    checkbox.doClick()
    assertEquals(ThreeStateCheckBox.State.SELECTED, checkbox.state)
    assertTrue(configurable.isModified)
    configurable.apply()
    assertTrue(getFlaskConfiguration(module).enabled)
    // After apply, the page matches the stored value and so reads as unmodified again.
    assertFalse(configurable.isModified)

    checkbox.doClick()
    assertEquals(ThreeStateCheckBox.State.NOT_SELECTED, checkbox.state)
    configurable.apply()
    assertFalse(getFlaskConfiguration(module).enabled)
  }
}
