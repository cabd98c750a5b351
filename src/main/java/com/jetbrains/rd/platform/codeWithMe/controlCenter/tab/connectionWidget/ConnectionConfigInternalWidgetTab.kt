/*
 * Builds a control-center tab that shows connection diagnostics and tuning settings as a
 * scrollable BeDSL panel. getControl first asks the subclass for a model inside a lifetime
 * bracket, starts its proxy-state subscription and wire-stats updater, and keeps it in _model
 * until the lifetime ends. Every panel builder then reads the model through getModel(), so the
 * bracket must run before any of them. An enable checkbox switches between a disabled-text panel
 * and the real panels: ping, connection state, connection config, plus subclass extras.
 * Collapsible sections write their expanded flags back into the model's component state, and a
 * reset link shows only while that state differs from defaults.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType.Fill
import com.jetbrains.ide.model.uiautomation.BeSizingType.Fit
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigIntProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the model and the two drop actions; this base class owns the layout, the
 * visibility wiring and the reset logic.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {

  /**
   * Set by the opening action of the getControl bracket and cleared by its closing action, or
   * earlier by the wire drop button.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Availability comes from the application-level widget service; the project argument plays no
   * part in it.
   */
  override fun isAvailable(project: Project): Boolean {
    return ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isAvailable
  }

  /**
   * Called once per getControl lifetime to create a model; the protected overload below returns
   * the one already stored.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel
  /**
   * Throws instead of returning null, so any builder that runs while _model is null fails at once.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel {
    return _model ?: error(decodeString(-1576116750 - 10096, -1576116750 - 16366, 108668543684733L.toInt()))
  }

  /**
   * Invoked by the buttons in the connection-state section; after the wire drop, the button also
   * clears _model.
   */
  abstract fun dropTransport(project: Project)
  abstract fun dropWire(project: Project)

  /**
   * bracketIfAlive runs the opening action right away when the lifetime is alive, so _model is set
   * before the panel builders below call getModel(); the closing action clears it when the
   * lifetime terminates.
   */
  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    lifetime.bracketIfAlive(
      {
        val model = getModel(lifetime, project)
        model.subscribeOnProxyState(lifetime)
        model.startWireStatsUpdater(lifetime)
        _model = model
      },
      {
        _model = null
      })

    return scrollablePanel(null, BeScrollbarPolicy.VERTICAL) {
      val enableTogglePanel = verticalGrid {
        enableTogglePanel(lifetime)
      }

      val disabledTextPanel = verticalGrid {
        disabledTextPanel()
      }

      val actualPanel = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }

      // A null or false value shows the disabled text and hides the real panels; only true shows
      // the real panels and hides the text.
      getModel().enabledProperty.advise(lifetime) { value ->
        disabledTextPanel.setVisibility(value == null || value == false)
        actualPanel.setVisibility(value == true)
      }

      // The three grids were built above and are only placed as rows here, so the visibility
      // handler acts on the same instances that end up on screen.
      verticalGrid {
        row { enableTogglePanel }
        row { disabledTextPanel }
        row { actualPanel }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Hook for subclasses to append rows to the real-panels grid; they are built after the config
   * section and share its visibility.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {}

  /**
   * A single row holding the checkbox, bound to enabledProperty, followed in the same row by the
   * reset link.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decodeString(2122416510 + (-21121).toChar().code, 2122416510 + (-25316).toChar().code, 47276877531152L.toInt())) {
        newRowChild(Fit, Fit, 1, 0, false) {
          checkbox(
            PlatformSplitBundle.message(decodeString(1979550210 - 23642, 1979550210 - 13211, 51344354495302L.toInt())),
            getModel().enabledProperty,
            lifetime
          )
        }

        existingRowChild(Fit, 1, 0, false) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the widget service is disabled; otherwise returns true when any stored
   * state property whose name is not in propertiesExpandState differs from its default.
   */
  @Suppress("UnstableApiUsage")
  internal fun requireReset(): Boolean {
    val widgetService = ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>()
    if (!widgetService.isEnabled) return false
    return getModel().getComponentState().isEqualToDefault { property ->
      propertiesExpandState.none { it == property.name }
    }.not()
  }

  /**
   * Four property names left out of the reset check; they are matched against StoredProperty.name
   * by exact string equality.
   */
  private val propertiesExpandState = arrayOf(
    decodeString(1701812880 + 2846, -1701812880 - 3524, 89350797804377L.toInt()),
    decodeString(1701812880 + 2847, 1701812880 + 14462, 89350797804377L.toInt()),
    decodeString(1701812880 + 2844, -1701812880 - 17766, 89350797804377L.toInt()),
    decodeString(1701812880 + 2845, -1701812880 - 22407, 89350797804377L.toInt()),
  )

  /**
   * Returns true when no property passes the filter, or when every property that passes equals its
   * default; for example, if only one unfiltered property differs, the result is false.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    val filteredProperties = __getProperties().filter { filter(it) }

    if (filteredProperties.isEmpty()) return true

    return filteredProperties.all {
      it.isEqualToDefault()
    }
  }

  /**
   * This text is visible only while enabledProperty is null or false.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decodeString(-1724750130 - 18085, -1724750130 - 15713, 68536517904067L.toInt())))
        .withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * The link calls resetConfiguration when clicked; the code below recomputes its visibility from
   * several independent sources.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val button = link(
      PlatformSplitBundle.message(decodeString(1275442170 - (-26936).toChar().code, -1275442170 - -(-26416).toChar().code, 40689244765140L.toInt())),
      lifetime
    ) {
      getModel().resetConfiguration()
    }

    // While the widget is disabled, the link is hidden whatever the state holds.
    getModel().enabledProperty.advise(lifetime) { value ->
      button.setVisibility(value == true && requireReset())
    }
    // An empty delay text shows the link even when the state equals its defaults; createPingRow
    // writes empty text for any value that does not parse as a Long.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) {
      button.setVisibility(it.value.isEmpty() || requireReset())
    }
    getModel().delayPingUiProperty.subscribeOnChange(lifetime) {
      button.setVisibility(it.value.isEmpty() || requireReset())
    }
    // Any config property change rechecks the state; unlike the ping delays, an empty value here
    // does not force the link on.
    for (property in getModel().getConnectionConfigProperties()) {
      property.subscribeOnChange(lifetime) { button.setVisibility(requireReset()) }
    }
    // Sets the initial visibility from the current state before any change arrives.
    button.setVisibility(requireReset())
    return button
  }

  /**
   * Collapsible section with one row per PingKind; it opens as pingPanelExpanded says, and every
   * toggle writes back to that field.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      val verticalGrid = verticalGrid(decodeString(716952900 + 27485, 716952900 + 20396, 33663236679286L.toInt())) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }

      val panel = verticalGrid.inCollapsiblePanel(
        PlatformSplitBundle.message(decodeString(716952900 + 27484, -716952900 + -(-25937).toChar().code, 33663236679286L.toInt())),
        getModel().getComponentState().pingPanelExpanded
      )

      panel.isExpanded.advise(lifetime) {
        getModel().getComponentState().pingPanelExpanded = it
      }

      panel
    }
  }

  /**
   * Chooses the live ping readout and the editable delay for the kind, then fills one row:
   * description, monospace readout, a static label, the delay text box and a unit combo box.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val pingProperty = when (kind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }
    val delayPingProperty = when (kind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }

    // A delay that is not a whole number, such as "1.5" or "abc", is cleared before the text box
    // binds to it; "250" is kept as is.
    if (delayPingProperty.value.value.toLongOrNull() == null) {
      delayPingProperty.value.set("")
    }

    newRowChild(Fit, Fit, 1, 0, false) {
      label(kind.description).withSubItemMargin()
    }
    existingRowChild(Fit, 1, 0, false) {
      // withMinSize(50) gives the ping readout a fixed minimum width in the row.
      label(pingProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(20)
    }
    existingRowChild(Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decodeString(1841664570 - 8783, 1841664570 - 28982, 16984753998142L.toInt()))).withMargin(25)
    }
    existingRowChild(Fit, 1, 0, false) {
      // Validation parses as Int, so a value like "3000000000" passes the Long check above but is
      // marked invalid here.
      delayPingProperty.value.textBox(lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(5)
    }
    existingRowChild(Fit, 1, 0, false) {
      durationUnitComboBox(lifetime, delayPingProperty)
    }
  }

  /**
   * Uses the same collapsible pattern as the ping section, persisting its state to
   * connectionStatePanelExpanded.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val panel = verticalGrid(decodeString(-1936559250 - -12724, 1936559250 - 25745, 3609709069302L.toInt())) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decodeString(-1936559250 - -12727, -1936559250 - -12296, 3609709069302L.toInt())),
        getModel().getComponentState().connectionStatePanelExpanded
      )

      panel.isExpanded.advise(lifetime) {
        getModel().getComponentState().connectionStatePanelExpanded = it
      }

      panel
    }
  }

  /**
   * A label, a monospace readout that fills the row width and is bound to
   * transportSpeedStateProperty, and a button that calls dropTransport.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(Fit, Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decodeString(561503880 + 16214, 561503880 + 19532, 84837927484172L.toInt()))).withSubItemMargin()
    }
    existingRowChild(Fill, 1, 0, false) {
      label(getModel().transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(Fit, 1, 0, false) {
      button(
        PlatformSplitBundle.message(decodeString(1101512280 + (-14726).toChar().code, -1101512280 + -(-13618).toChar().code, 119106931483139L.toInt())),
        lifetime
      ) {
        dropTransport(project)
      }.withMargin(20)
    }
  }

  /**
   * Same layout as transportPanel, bound to wireConnectionStateProperty; its button calls dropWire
   * and then clears _model.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(Fit, Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decodeString(428467830 - 3083, 428467830 - 16390, 117630135844027L.toInt()))).withSubItemMargin()
    }
    existingRowChild(Fit, 1, 0, false) {
      label(getModel().wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(Fit, 1, 0, false) {
      button(
        PlatformSplitBundle.message(decodeString(1253553480 - 28910, 1253553480 - (-25592).toChar().code, 107626331939461L.toInt())),
        lifetime
      ) {
        dropWire(project)
        _model = null
      }.withMargin(20)
    }
  }

  /**
   * Collapsible section listing every config property of the model, persisting its state to
   * connectionConfigPanelExpanded.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val panel = verticalGrid(decodeString(1268626530 - (-16138).toChar().code, 1268626530 - (-4006).toChar().code, 19300314453426L.toInt())) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decodeString(1268626530 - (-16141).toChar().code, -1268626530 - -(-1477).toChar().code, 19300314453426L.toInt())),
        getModel().getComponentState().connectionConfigPanelExpanded
      )

      panel.isExpanded.advise(lifetime) {
        getModel().getComponentState().connectionConfigPanelExpanded = it
      }

      panel
    }
  }

  /**
   * Calls the SpanGridBuilder overload below; Kotlin resolves the call by receiver type, so it
   * does not recurse into the VerticalGridBuilder version.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    getModel().getConnectionConfigProperties().forEach { configProperty ->
      addConnectionConfigProperty(lifetime, configProperty)
    }
  }

  /**
   * Each property takes one row: a name label, a value text box, and a unit control chosen by the
   * property's subtype.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild(Fit, Fit, 1, 0, false) {
      label(property.name).withSubItemMargin()
    }
    // Same rule as createPingRow: text that does not parse as a Long is cleared before binding.
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }
    existingRowChild(Fit, 1, 0, false) {
      property.value.textBox(lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(10)
    }
    // Duration properties get a unit combo box and int properties a fixed label showing their
    // suffix; any other subtype raises an error while the panel is built.
    val comboBox = when (property) {
      is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
      is ConnectionConfigIntProperty -> label(Property(property.suffix), lifetime)
      else -> error(decodeString(1258009860 - 23690, 1258009860 - (-20496).toChar().code, 66776893537951L.toInt()))
    }
    existingRowChild(Fit, 1, 0, false) {
      comboBox.withMargin(5)
    }
  }

  /**
   * Text that fails Int parsing (empty, non-numeric or out of Int range) and negative numbers get
   * a message; for example "0" and "42" pass, while "-1" and "" fail.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val value = valueString.toIntOrNull()
    return when {
      value == null -> ValidationCheckResult(decodeString(885902130 - (-9905).toChar().code, -885902130 - -(-9444).toChar().code, 94986610874119L.toInt()))
      value < 0 -> ValidationCheckResult(decodeString(885902130 - (-9906).toChar().code, 885902130 - (-6036).toChar().code, 94986610874119L.toInt()))
      else -> ValidationCheckResult(null, null, ValidationStates.validationPassed)
    }
  }

  /**
   * Binds the combo box to the property's unit through a cast to IProperty<DurationUnit>; the
   * options are the model's durationUnitValues, each shown through shorten, and the width is
   * capped at 150.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl {
    return combobox(property.unit as IProperty<DurationUnit>, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) {
      label(shorten(it))
    }.withMargin(5).withMaxSize(150)
  }

  /**
   * Shared left indent for the label that starts each sub-row.
   */
  protected fun BeControl.withSubItemMargin() = withMargin(SUB_ITEM_MARGIN_LEFT)

  /**
   * Only MILLISECONDS maps to a table string; every other unit shows its enum name, for example
   * SECONDS.
   */
  @NlsSafe
  private fun shorten(unit: DurationUnit): String {
    return when (unit) {
      DurationUnit.MILLISECONDS -> decodeString(-6422430 - 19101, 6422430 + 23699, 65073055945508L.toInt())
      else -> unit.name
    }
  }

  /**
   * Holds the margin constants and the string table that serves every literal in the class through
   * decodeString.
   */
  companion object {
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    // Partly decrypted string table and the cache of fully decrypted strings
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    /**
     * Fills the 44 slots from two character blocks. Each block is a run of chunks: the first
     * chunk's length is preset, and after each chunk the next char gives the length of the
     * following chunk. Each char in a chunk is xored with the block key mixed with a mask that
     * cycles through seven values, and the result is interned into the next slot. When the first
     * block ends, the loop switches to the second block with its own starting length and key, and
     * stops when that block ends.
     */
    init {
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '\u0011'.code
      var offset = -1
      var xorKey = 83
      var secondBlock = false
      while (true) {
        // offset starts at -1, so this increment lands on 0 for the first chunk; on later passes
        // it steps over the length char.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask depends on the position within the chunk; for example index 9 uses mask 59,
          // because 9 % 7 = 2.
          val mask = when (index % 7) {
            0 -> 44
            1 -> 69
            2 -> 59
            3 -> 7
            4 -> 13
            5 -> 81
            else -> 102
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // The flag lets the loop exit after the second block instead of reloading it.
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 'I'.code
        offset = -1
        xorKey = 117
        secondBlock = true
      }
      stringTable = strings
      stringCache = arrayOfNulls(44)
    }

    // Decrypts the table entry selected by the keys once and caches the result
    private fun decodeString(slotKey: Int, cipherKey: Int, key: Int): String {
      val slot = (slotKey xor key xor 0xffffe6f7.toInt()) and 0xffff
      // The first call for a slot decodes the string and stores it; later calls return the cached
      // value without decoding again.
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The low byte of the slot's first char picks a shift from this table, and any byte not
        // listed maps to 237.
        val shift = when (chars[0].code and 0xff) {
          0 -> 98; 1 -> 250; 2 -> 196; 3 -> 120; 4 -> 117; 5 -> 243; 6 -> 4; 7 -> 206
          8 -> 165; 9 -> 103; 10 -> 215; 11 -> 28; 12 -> 178; 13 -> 144; 14 -> 62; 15 -> 214
          16 -> 79; 17 -> 140; 18 -> 56; 19 -> 74; 20 -> 65; 21 -> 161; 22 -> 131; 23 -> 247
          24 -> 71; 25 -> 167; 26 -> 55; 27 -> 3; 28 -> 153; 29 -> 64; 30 -> 252; 31 -> 203
          32 -> 248; 33 -> 133; 34 -> 174; 35 -> 14; 36 -> 29; 37 -> 175; 38 -> 132; 39 -> 102
          40 -> 80; 41 -> 147; 42 -> 241; 43 -> 181; 44 -> 162; 45 -> 0; 46 -> 16; 47 -> 249
          48 -> 1; 49 -> 33; 50 -> 44; 51 -> 91; 52 -> 81; 53 -> 191; 54 -> 210; 55 -> 195
          56 -> 118; 57 -> 40; 58 -> 183; 59 -> 136; 60 -> 151; 61 -> 190; 62 -> 200; 63 -> 207
          64 -> 108; 65 -> 216; 66 -> 240; 67 -> 2; 68 -> 194; 69 -> 156; 70 -> 186; 71 -> 222
          72 -> 57; 73 -> 106; 74 -> 90; 75 -> 205; 76 -> 13; 77 -> 135; 78 -> 246; 79 -> 87
          80 -> 137; 81 -> 104; 82 -> 220; 83 -> 128; 84 -> 226; 85 -> 97; 86 -> 73; 87 -> 125
          88 -> 236; 89 -> 227; 90 -> 211; 91 -> 169; 92 -> 54; 93 -> 141; 94 -> 35; 95 -> 239
          96 -> 233; 97 -> 154; 98 -> 124; 99 -> 235; 100 -> 149; 101 -> 245; 102 -> 95; 103 -> 164
          104 -> 152; 105 -> 77; 106 -> 201; 107 -> 208; 108 -> 159; 109 -> 198; 110 -> 113; 111 -> 184
          112 -> 231; 113 -> 43; 114 -> 68; 115 -> 172; 116 -> 92; 117 -> 234; 118 -> 6; 119 -> 23
          120 -> 69; 121 -> 42; 122 -> 163; 123 -> 199; 124 -> 82; 125 -> 109; 126 -> 24; 127 -> 70
          128 -> 126; 129 -> 217; 130 -> 255; 131 -> 139; 132 -> 187; 133 -> 192; 134 -> 168; 135 -> 5
          136 -> 254; 137 -> 22; 138 -> 101; 139 -> 8; 140 -> 17; 141 -> 10; 142 -> 114; 143 -> 179
          144 -> 85; 145 -> 123; 146 -> 218; 147 -> 18; 148 -> 197; 149 -> 189; 150 -> 107; 151 -> 11
          152 -> 100; 153 -> 193; 154 -> 219; 155 -> 116; 156 -> 25; 157 -> 223; 158 -> 130; 159 -> 26
          160 -> 221; 161 -> 32; 162 -> 89; 163 -> 177; 164 -> 185; 165 -> 39; 166 -> 31; 167 -> 21
          168 -> 72; 169 -> 88; 170 -> 129; 171 -> 145; 172 -> 12; 173 -> 224; 174 -> 242; 175 -> 86
          176 -> 173; 177 -> 232; 178 -> 158; 179 -> 134; 180 -> 78; 181 -> 15; 182 -> 60; 183 -> 170
          184 -> 47; 185 -> 148; 186 -> 121; 187 -> 166; 188 -> 142; 189 -> 212; 190 -> 34; 191 -> 119
          192 -> 157; 193 -> 84; 194 -> 99; 195 -> 36; 196 -> 182; 197 -> 176; 198 -> 52; 199 -> 63
          200 -> 93; 201 -> 50; 202 -> 115; 203 -> 58; 204 -> 160; 205 -> 111; 206 -> 138; 207 -> 59
          208 -> 94; 209 -> 48; 210 -> 180; 211 -> 45; 212 -> 204; 213 -> 30; 214 -> 9; 215 -> 105
          216 -> 61; 217 -> 41; 218 -> 7; 219 -> 53; 220 -> 253; 221 -> 20; 222 -> 67; 223 -> 244
          224 -> 19; 225 -> 251; 226 -> 228; 227 -> 122; 228 -> 37; 229 -> 38; 230 -> 229; 231 -> 230
          232 -> 146; 233 -> 66; 234 -> 150; 235 -> 75; 236 -> 188; 237 -> 155; 238 -> 83; 239 -> 49
          240 -> 238; 241 -> 96; 242 -> 209; 243 -> 110; 244 -> 127; 245 -> 171; 246 -> 225; 247 -> 76
          248 -> 143; 249 -> 27; 250 -> 213; 251 -> 202; 252 -> 112; 253 -> 46; 254 -> 51
          else -> 237
        }
        // The low byte and the next byte of cipherKey xor key, each reduced by the shift modulo
        // 256, seed separate keys for even and odd positions; for example, a low byte of 10 with a
        // shift of 20 gives 246.
        val mixed = cipherKey xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each char is xored with the key for its parity; that key is then rotated right by 3
        // within 8 bits and mixed with the decoded char, so each char depends on the earlier chars
        // of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning lets repeated lookups of a slot share one String instance.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}
