/*
 * Builds a module settings page for choosing a managed server or a configured server URL. Radio
 * buttons bind to a settings class, managed options live in a separate form, and the URL sits in a
 * text field. reset loads the stored settings into backing fields and then into the controls.
 * apply validates, writes control values back, builds a settings object from them and saves a copy
 * for the module.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections.configuration

import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.openapi.module.Module
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.PropertyBinding
import com.intellij.ui.layout.panel
import com.intellij.ui.layout.selected
import com.intellij.ui.layout.withTextBinding

import java.net.MalformedURLException

import org.jetbrains.plugins.notebooks.jupyter.JupyterBundle
import org.jetbrains.plugins.notebooks.jupyter.connections.ConfiguredServerJupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.JupyterConnectionParameters
import org.jetbrains.plugins.notebooks.jupyter.connections.JupyterConnectionParametersSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.JupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.ManagedServerJupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.connections.configuration.ManagedServerSettingsForm.Companion.managedSettingsPanel

class JupyterServerModuleConfigurable(private val module: Module) : BoundConfigurable("") {

  private val managedServerSettingsForm = ManagedServerSettingsForm()
  private var url: String = ""

  /**
   * connectionParametersFromUI switches on this value, so it must be one of the two classes the
   * radio buttons offer. Any other class makes it throw.
   */
  private var selectedJupyterModuleConnectionSettingsClass: Class<out JupyterModuleConnectionSettings> =
    ManagedServerJupyterModuleConnectionSettings::class.java
  /**
   * Nothing is cached here: every read and write goes straight to the per-module store.
   */
  private var savedJupyterConnectionParameters: JupyterModuleConnectionSettings
    get() = JupyterConnectionParametersSettings.getConnectionParametersForModule(module)
    set(value) {
      JupyterConnectionParametersSettings.setConnectionParametersForModule(module, value)
    }

  private val formPanel: DialogPanel

  init {
    val urlTextField = JBTextField()
    urlTextField.emptyText.text = "Please enter Jupyter Server URL with token parameter"
    formPanel = panel {
      // Each radio button carries a settings class. The group reads this field on reset and writes
      // the chosen class back on apply.
      buttonGroup({ selectedJupyterModuleConnectionSettingsClass }, { selectedJupyterModuleConnectionSettingsClass = it }) {
        row {
          val radioButton = radioButton(JupyterBundle.message("Jupyter.servers.managed.server"),
                                        ManagedServerJupyterModuleConnectionSettings::class.java).component
          // The managed form receives this button's selection predicate along with the module.
          managedSettingsPanel(managedServerSettingsForm, module, radioButton.selected)
        }
        row {
          val radioButton = radioButton(JupyterBundle.message("Jupyter.servers.configured.server"),
                                        ConfiguredServerJupyterModuleConnectionSettings::class.java).component
          // The field is enabled only while the configured option is selected. Its text reaches
          // url only on apply.
          urlTextField(pushX).withTextBinding(PropertyBinding({ url }, { url = it })).enableIf(radioButton.selected)
        }
      }
    }
  }

  companion object {
    private fun persistentConnectionPresentation(connectionSettings: ConfiguredServerJupyterModuleConnectionSettings): String =
      connectionSettings.token?.let { connectionSettings.url + "?token=$it" } ?: connectionSettings.url
  }

  override fun createPanel(): DialogPanel = formPanel

  override fun apply() {
    // Captured before super.apply() writes control values into the bound fields, because
    // afterwards the panel would no longer differ from them.
    val modified = isModified
    // Runs first, so an error aborts apply before any value is bound or saved.
    validateOnApply()
    super.apply()
    // Runs after super.apply(), because connectionParametersFromUI reads the freshly bound url and
    // selected class. It may throw on a blank or malformed URL.
    if (modified) savedJupyterConnectionParameters = connectionParametersFromUI.copy()
  }

  private fun validateOnApply() {
    // The first callback result that is not a warning aborts apply with its message. Warnings
    // alone let it through.
    formPanel.validateCallbacks
      .mapNotNull { it() }
      .firstOrNull { !it.warning }
      ?.let { throw ConfigurationException(it.message) }
  }

  override fun reset() {
    // Backing fields are filled before super.reset() copies them into the controls. A managed
    // entry goes to its form, and a configured one becomes a URL with its token.
    val it = savedJupyterConnectionParameters
    selectedJupyterModuleConnectionSettingsClass = savedJupyterConnectionParameters::class.java
    when (it) {
      is ManagedServerJupyterModuleConnectionSettings -> {
        managedServerSettingsForm.reset(it)
      }
      is ConfiguredServerJupyterModuleConnectionSettings -> {
        url = persistentConnectionPresentation(it)
      }
    }
    super.reset()
  }

  /**
   * Built from bound fields, not from live controls, so it reflects the form only after
   * super.apply().
   */
  private val connectionParametersFromUI: JupyterModuleConnectionSettings
    get() {
      return when (selectedJupyterModuleConnectionSettingsClass) {
        ManagedServerJupyterModuleConnectionSettings::class.java -> {
          managedServerSettingsForm.connectionSettingsFromUI
        }
        ConfiguredServerJupyterModuleConnectionSettings::class.java -> {
          // A blank URL is rejected before parsing.
          if (url.isBlank()) {
            throw RuntimeConfigurationError("Jupyter Server URL required")
          }
          try {
            // Parses the URL text back into a base URL and a token, reversing
            // persistentConnectionPresentation. A malformed URL becomes a configuration error.
            val connectionParameters = JupyterConnectionParameters.fromUrlString(url, true, false, false)
            ConfiguredServerJupyterModuleConnectionSettings(connectionParameters.urlString, connectionParameters.token)
          }
          catch (e: MalformedURLException) {
            throw RuntimeConfigurationError("Jupyter Server URL malformed: ${e.message}")
          }
        }
        else -> error("Unexpected class $selectedJupyterModuleConnectionSettingsClass")
      }
    }
}
