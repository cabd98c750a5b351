/*
 * Opens the Jupyter server settings panel for a module with saved managed-server settings and
 * works it through its radio buttons and text fields. Applying with the second radio selected
 * saves configured-server settings, with the token taken out of the URL's query. Apply throws a
 * ConfigurationException for a port above 65535, for an empty URL and for a URL with no scheme.
 * Controls are found by walking the panel's component tree, so the tests depend on the order in
 * which the panel adds them.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections.configuration

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.options.ConfigurationException
import com.intellij.ui.components.JBTextField
import host.HostApplication
import host.HostProject
import org.jetbrains.plugins.notebooks.jupyter.connections.ConfiguredServerJupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.JupyterConnectionParametersSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.ManagedServerJupyterModuleConnectionSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JRadioButton

class JupyterServerModuleConfigurableTest {
  /**
   * Depth-first list of a component and everything under it, parents before children.
   */
  private fun Component.tree(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.tree() } ?: emptyList())

  /**
   * Saves settings for the module before the panel is built; reset() then loads them into the
   * controls.
   */
  private fun open(dir: Path, saved: ManagedServerJupyterModuleConnectionSettings): Triple<JupyterServerModuleConfigurable, List<JRadioButton>, List<JBTextField>> {
    HostApplication.start()
    val module = ModuleManager.getInstance(HostProject(dir)).modules.single()
    JupyterConnectionParametersSettings.setConnectionParametersForModule(module, saved)
    val configurable = JupyterServerModuleConfigurable(module)
    val panel = configurable.createComponent()
    configurable.reset()
    return Triple(configurable, panel.tree().filterIsInstance<JRadioButton>(), panel.tree().filterIsInstance<JBTextField>())
  }

  @Test
  fun `a configured server URL with its token is saved for the module`(@TempDir dir: Path) {
    val (configurable, radios, fields) = open(dir, ManagedServerJupyterModuleConnectionSettings(port = 8890))
    // Destructuring takes the first two radios and the first two text fields in tree order.
    val (managed, configured) = radios
    val (port, url) = fields
    assertTrue(managed.isSelected)
    assertEquals("8890", port.text)

    configured.isSelected = true
    url.text = "http://127.0.0.1:8888/?token=abc"
    configurable.apply()
    val saved = JupyterConnectionParametersSettings.getConnectionParametersForModule(ModuleManager.getInstance(HostProject(dir)).modules.single())
    saved as ConfiguredServerJupyterModuleConnectionSettings
    assertEquals("http://127.0.0.1:8888/" to "abc", saved.url to saved.token)
  }

  @Test
  fun `apply refuses a port out of range and a missing or malformed URL`(@TempDir dir: Path) {
    val (configurable, radios, fields) = open(dir, ManagedServerJupyterModuleConnectionSettings())
    val (port, url) = fields
    // 70000 lies above the highest port, 65535.
    port.text = "70000"
    assertEquals("Port must be a number from 1 to 65535", assertThrows<ConfigurationException> { configurable.apply() }.message)
    port.text = ""
    radios[1].isSelected = true
    assertEquals("Jupyter Server URL required", assertThrows<ConfigurationException> { configurable.apply() }.message)
    // A host and port without a scheme fail as malformed rather than as missing.
    url.text = "localhost:8888"
    assertTrue(assertThrows<ConfigurationException> { configurable.apply() }.message!!.startsWith("Jupyter Server URL malformed"))
  }
}
