/*
 * Holds the interpreter and port chosen for a managed Jupyter server and builds the settings rows
 * that edit them. reset loads a saved settings object into the form's sdk and port, and
 * connectionSettingsFromUI reads those same two fields back into a new settings object. The
 * interpreter combo box and the port field read and write those fields through property bindings,
 * so what the controls show and apply depends on what reset last stored.
 */
package org.jetbrains.plugins.notebooks.jupyter.connections.configuration

import com.intellij.ide.ui.UINumericRange
import com.intellij.openapi.module.Module
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.Cell
import com.intellij.ui.layout.CellBuilder
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.ui.layout.PropertyBinding
import com.intellij.ui.layout.Row
import com.intellij.ui.layout.enableIf
import com.intellij.ui.layout.withTextBinding
import com.jetbrains.python.sdk.PySdkListCellRenderer
import com.jetbrains.python.sdk.PythonSdkUtil
import org.jetbrains.plugins.notebooks.jupyter.connections.ManagedServerJupyterModuleConnectionSettings
import org.jetbrains.plugins.notebooks.jupyter.ui.createNumericRangeValidationCallback
import org.jetbrains.plugins.notebooks.jupyter.ui.installBalloonValidation
import kotlin.reflect.KMutableProperty0

class ManagedServerSettingsForm {
  private var sdk: Sdk? = null
  var port: Int? = null

  /**
   * Only local, valid Python SDKs are kept; this one list backs both the home-path lookup in reset
   * and the combo box entries.
   */
  private val allPythonSdks: List<Sdk> = PythonSdkUtil.getAllSdks().filter { !PythonSdkUtil.isRemote(it) && !PythonSdkUtil.isInvalid(it) }

  fun reset(settings: ManagedServerJupyterModuleConnectionSettings) {
    sdk = PythonSdkUtil.findSdkByPath(allPythonSdks, settings.sdkHomePath)
    port = settings.port
  }

  /**
   * A null sdk yields a null sdkHomePath, which matches the null combo entry used for the project
   * default.
   */
  val connectionSettingsFromUI: ManagedServerJupyterModuleConnectionSettings
    get() = ManagedServerJupyterModuleConnectionSettings(
      sdkHomePath = sdk?.homePath,
      port = port
    )

  companion object {
    private val portRange = UINumericRange(8888, 1, 65535)

    // Empty or non-numeric text stores null; a number is fitted into range when one is given, so
    // with portRange 70000 becomes 65535.
    fun Cell.jbIntTextField(prop: KMutableProperty0<Int?>,
                            columns: Int? = null,
                            range: UINumericRange? = null,
                            emptyText: String? = null): CellBuilder<JBTextField> {
      return jbTextField(
        { prop.get()?.toString() ?: "" },
        { prop.set(it.toIntOrNull()?.let { value -> range?.fit(value) ?: value }) },
        columns,
        emptyText
      )
    }

    // The field takes its first text from getter, and withTextBinding ties later reset and apply
    // to the same getter and setter; a null columns value passes 0 to JBTextField.
    private fun Cell.jbTextField(getter: () -> String,
                                 setter: (String) -> Unit,
                                 columns: Int? = null,
                                 emptyText: String? = null): CellBuilder<JBTextField> {
      val field = JBTextField(getter(), columns ?: 0).apply {
        emptyText?.let { this.emptyText.text = it }
      }
      return field().withTextBinding(PropertyBinding(getter, setter))
    }

    fun Row.managedSettingsPanel(form: ManagedServerSettingsForm, module: Module, predicate: ComponentPredicate) {
      val pythonSdks = form.allPythonSdks.toMutableList<Sdk?>()
      // The null entry stands for the project default interpreter
      pythonSdks.add(0, null)
      // The module's own SDK only labels the default entry and decides whether the remote check
      // below is installed.
      val modelSdk = ModuleRootManager.getInstance(module).sdk
      val renderer = if (modelSdk == null) {
        PySdkListCellRenderer(null)
      }
      else {
        PySdkListCellRenderer(null, "Project Default (${modelSdk.name})", modelSdk)
      }
      val interpreterComboBox = ComboBox<Sdk?>(CollectionComboBoxModel(pythonSdks, null), 100)
      interpreterComboBox.renderer = renderer
      row("Python interpreter:") {
        interpreterComboBox(growX, pushX)
          .withBinding(
          ComboBox<Sdk?>::getSelectedItem,
          ComboBox<Sdk?>::setSelectedItem,
          PropertyBinding(
            { form.sdk },
            {
              // The combo box can hand back either a Sdk or a String; a String is looked up as a
              // home path among allPythonSdks, and anything else becomes the project default.
              form.sdk = when (it) {
                is Sdk -> it
                is String -> PythonSdkUtil.findSdkByPath(form.allPythonSdks, it)
                else -> null
              }
            }
          )
        )
        // When the module SDK is remote, choosing the default null entry would select it, so a
        // balloon warns while that entry is selected.
        if (PythonSdkUtil.isRemote(modelSdk)) {
          interpreterComboBox.installBalloonValidation {
            if (it.selectedItem == null) ValidationInfo("Remote interpreters are not supported", it) else null
          }
        }
      }.enableIf(predicate)
      row("Port:") {
        // Empty text keeps port null and shows the <Dynamic> placeholder; a number is fitted by
        // the setter and also checked against portRange on apply.
        jbIntTextField(form::port, columns = 10, range = portRange, emptyText = "<Dynamic>")
          .withValidationOnApply(portRange.createNumericRangeValidationCallback("Port"))
      }.enableIf(predicate)
    }
  }
}
