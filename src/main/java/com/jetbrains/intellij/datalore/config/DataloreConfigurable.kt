/*
 * Builds the Datalore settings page: an endpoint section shown only in internal mode, and a
 * publishing section with the token, an internal-only publishing endpoint and an upload-dialog
 * checkbox. Each section is a Row builder lambda stored in a property and run by createPanel
 * inside the UI DSL. Widgets are tied to AuthService, PluginConfig and DataloreEndpointConfig
 * through withBinding, so the BoundConfigurable base loads them on reset and saves them on apply.
 * One endpoint builder serves both endpoint kinds, each with its own presets and config
 * properties.
 */
package com.jetbrains.intellij.datalore.config

import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.PortField
import com.intellij.ui.layout.PropertyBinding
import com.intellij.ui.layout.Row
import com.intellij.ui.layout.panel
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.IS_INTERNAL_MODE
import com.jetbrains.intellij.datalore.actions.publishing.handlers.PublishingSignOutActionHandler
import com.jetbrains.intellij.datalore.services.AuthService
import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JTextField
import kotlin.reflect.KMutableProperty0

class DataloreConfigurable :
    BoundConfigurable(
        DataloreBundle.message("datalore.title"),
        null
    ),
    SearchableConfigurable,
    Configurable.NoScroll {

    private val myAuthService = AuthService.getInstance()

    private val myPluginConfig = PluginConfig.getInstance()

    private val myDataloreEndpointConfig = DataloreEndpointConfig.instance

    private val myDataloreEndpoints =
        DataloreEndpointPresetService.defaultPresets.toTypedArray()
    private val myPublishingEndpoints =
        DataloreEndpointPresetService.defaultPublishingPresets.toTypedArray()

    /**
     * abstractEndpointPanel runs here, during construction, so its Swing components are created
     * once and the same instances are added each time the lambda runs.
     */
    private val endpointPanel: Row.() -> Unit = abstractEndpointPanel(
        myDataloreEndpoints,
        DataloreBundle.message("datalore.endpoint.url.label"),
        myDataloreEndpointConfig::endpointUrl,
        myDataloreEndpointConfig::endpointPort,
        myDataloreEndpointConfig::endpointAlias
    )

    /**
     * This lambda uses publishingTokenPanel and publishingEndpointPanel, which are declared
     * further down; that works only because it runs from createPanel, after every property is
     * initialized.
     */
    private val publishingPanel: Row.() -> Unit = {
        publishingTokenPanel(this)
        if (IS_INTERNAL_MODE) {
            publishingEndpointPanel(this)
        }
        row {
            checkBox(
                DataloreBundle.message("datalore.publishing.settings.show_upload"),
                myPluginConfig::showUploadDialog
            )
        }
    }

    private val publishingTokenPanel: Row.() -> Unit = {
        val publishingTokenField = JTextField()
        publishingTokenField.isEnabled = IS_INTERNAL_MODE

        val signOutButton = JButton(DataloreBundle.message("datalore.publishing.token.sign_out"))
        signOutButton.isEnabled = myAuthService.isPublishedSignedIn()
        signOutButton.addActionListener {
            // Signs out without a notification, then clears the field and disables the button so
            // the open page shows the signed-out state at once.
            PublishingSignOutActionHandler(shouldNotify = false).signOut()
            publishingTokenField.text = null
            signOutButton.isEnabled = false
        }

        row {
            label(DataloreBundle.message("datalore.publishing.token.label"))
            // The token is trimmed when loaded, read and stored; a null token is shown as an empty
            // string.
            publishingTokenField(growX, pushX)
                .withBinding(
                    { textField -> textField.text.trim() },
                    { textField, text -> textField.text = text.trim() },
                    PropertyBinding(
                        { myAuthService.publishingToken ?: "" },
                        { value -> myAuthService.publishingToken = value.trim() })
                )
            signOutButton()
        }
    }

    private val publishingEndpointPanel: Row.() -> Unit = abstractEndpointPanel(
        myPublishingEndpoints,
        DataloreBundle.message("datalore.publishing.url.label"),
        myDataloreEndpointConfig::publishingEndpointUrl,
        myDataloreEndpointConfig::publishingPort,
        myDataloreEndpointConfig::publishingAlias
    )

    /**
     * Stable id that the settings framework uses to find and search this page.
     */
    override fun getId(): String = "datalore.settings"

    override fun createPanel(): DialogPanel = panel {
        if (IS_INTERNAL_MODE) {
            titledRow(DataloreBundle.message("datalore.preferences.labels.endpoint")) {
                endpointPanel()
            }
        }
        titledRow(DataloreBundle.message("datalore.preferences.labels.publishing")) {
            publishingPanel()
        }
    }

    /**
     * The URL field, port field and combo box are created once per call and shared by every run of
     * the returned lambda.
     */
    private fun abstractEndpointPanel(
        presets: Array<DataloreEndpoint>,
        urlLabel: String,
        urlProperty: KMutableProperty0<String>,
        portProperty: KMutableProperty0<Int>,
        aliasProperty: KMutableProperty0<String>
    ): Row.() -> Unit {
        val urlTextField = JTextField()
        val portField = PortField()

        val presetsComboBox = ComboBox(DefaultComboBoxModel(presets))
        // Picking a preset overwrites the URL and port fields, so a preset acts as a template that
        // can still be edited by hand.
        presetsComboBox.addActionListener {
            val endpoint = presetsComboBox.selectedItem as DataloreEndpoint
            urlTextField.text = endpoint.url
            portField.value = endpoint.port
        }

        return {
            row(urlLabel) {
                urlTextField()
                    .withBinding(
                        { textField -> textField.text.processUrlInput() },
                        { textField, text -> textField.text = text.trim() },
                        PropertyBinding(urlProperty::get, urlProperty::set)
                    )
            }
            row(DataloreBundle.message("datalore.endpoint.port.label")) {
                // The bound property is an Int, so the port field's value is cast to Int when
                // read.
                portField()
                    .withBinding(
                        { field -> field.value as Int },
                        { field, value -> field.value = value },
                        PropertyBinding(portProperty::get, portProperty::set)
                    )
            }
            row(DataloreBundle.message("datalore.endpoint.presets.label")) {
                // The stored alias is the preset's name; a name matching no preset selects the
                // first preset, and an empty preset list leaves nothing selected.
                presetsComboBox()
                    .withBinding(
                        { combobox -> (combobox.selectedItem as DataloreEndpoint).name },
                        { combobox, name ->
                            combobox.selectedItem = presets.firstOrNull { it.name == name }
                                ?: presets.firstOrNull()
                        },
                        PropertyBinding(aliasProperty::get, aliasProperty::set)
                    )
            }
        }
    }

    // Strips surrounding whitespace and slashes from a URL entered by the user
    private fun String.processUrlInput(): String {
        // Slashes are trimmed at both ends, so "//host/" becomes "host".
        return trim { char -> char.isWhitespace() || char == '/' }
    }
}
