/*
 * Holds the reactive state for one row of the port-forwarding table and builds that row's
 * controls. Setting a ForwardedPort on forwardedPortProperty triggers reset(), which copies the
 * port's target number, name and description into properties and then lets the subclass fill in
 * the rest through onReset. updateStateDependentData turns a server-socket state into a
 * PortForwardingStatus. createLocalPortWithUrl listens to that status and swaps the URL grid
 * between a link, an editable port box and an error label. asLineInTable places the controls in
 * the requested column order and folds their validation results into hasError; the companion
 * supplies the shared icons, tooltips, port checks and string table.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.UrlExposureConfigurationImpl
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatus
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatusProperty
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingTabUtils
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.controllerSession
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * Subclasses decide which port is the target and which is the counterpart by supplying the
 * prefixes, value properties and controls, and they finish each reset through onReset.
 */
internal abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {

  /**
   * While this holds null the row has no port, and reset() leaves every property unchanged.
   */
  val forwardedPortProperty = Property(forwardedPort)
  val statusProperty = PortForwardingStatusProperty()
  internal val remotePortValueProperty = Property("")
  @Nls
  internal val localPortValueProperty = Property("")
  val nameProperty = Property("")
  /**
   * When this becomes true, the whenTrue subscription in createLocalPortWithUrl switches the row
   * to read-only.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty = Property("")
  val tooltipProperty = Property<String?>("")
  /**
   * asLineInTable replaces this view on each call, so a reader that captured the earlier view
   * keeps watching the earlier one.
   */
  var hasError: IOptPropertyView<Boolean> = OptProperty(false)

  init {
    // Each change of port re-runs reset(), so the text properties follow the current port.
    forwardedPortProperty.advise(lifetime) {
      reset()
    }
  }

  abstract val name: String
  abstract val targetPortPrefix: String
  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortPrefix: String
  abstract val counterpartPortValueProperty: IProperty<String>

  abstract val isReadOnly: Boolean

  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl
  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract val portToForwardOrNull: Int?

  abstract val preferedServerSocketPortNumberOrNull: Int?

  abstract val portTextBoxValidator: (ip: String) -> ValidationCheckResult

  /**
   * Called last in reset(), after the target port, name and description have already been written.
   */
  abstract fun onReset(forwardedPort: ForwardedPort)

  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  /**
   * Maps the socket state to a status; for example, Assigned with port 8081 writes "8081" to the
   * counterpart property and yields Success. Setting the status at the end fires the handler in
   * createLocalPortWithUrl, which redraws the URL grid.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val portForwardingStatus = when (newState) {
      is ServerSocketPortState.Assigned -> {
        val socketPort = newState.port
        counterpartPortValueProperty.set(socketPort.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> {
        // The failure reason travels inside Error, but updatePortStatus shows only the generic
        // error text.
        PortForwardingStatus.Error(newState.reason)
      }
      is ServerSocketPortState.NotAssigned -> {
        PortForwardingStatus.Pending
      }
    }
    statusProperty.status.set(portForwardingStatus)
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    // The number is stored as text, e.g. 3000 becomes "3000", because the port boxes are bound to
    // string properties.
    val targetPortNumber = forwardedPort.targetPortNumber.toString()
    targetPortValueProperty.set(targetPortNumber)
  }

  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    // A port without a presented name shows an empty name box instead of null.
    val portName = forwardedPort.presentation.name ?: ""
    nameProperty.set(portName)
    nameProperty.advise(lifetime) {
      forwardedPort
    }
  }

  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    descriptionProperty.set(forwardedPort.presentation.description ?: "")
    descriptionProperty.advise(lifetime) {
      forwardedPort
    }
  }

  /**
   * Replaces the grid's content with a link built from the current local and remote values, then
   * disables the remote box, the grid and the name box so none of them can be edited.
   */
  private fun updateRowAsReadonly(remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid, nameTextBox: BeTextBox) {
    tooltipProperty.set(readOnlyTooltipText)
    localPortWithUrlGrid.setElement(createLocalUrlLink(lifetime, localPortValueProperty.value, remotePortValueProperty.value))
    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(forwardPortValueTextBox: BeTextBox, forwardToUrlGrid: BeGrid) {
    val forwardedPort = forwardedPortProperty.value ?: return
    // Only a UrlExposureConfigurationImpl carries an exposed URL; any other configuration leaves
    // the row unchanged.
    val forwardedPortExposureConfiguration = forwardedPort.configuration as? UrlExposureConfigurationImpl ?: return
    localPortValueProperty.set(forwardedPortExposureConfiguration.exposedUrl)
    // The same exposed URL serves as both the link text and the link target.
    forwardToUrlGrid.setElement(localPortValueProperty.value.link(lifetime, forwardedPortExposureConfiguration.exposedUrl))
    forwardPortValueTextBox.enabled.set(false)
    forwardToUrlGrid.enabled.set(false)
  }

  /**
   * One-way copy: every value of the source is written to the target until the lifetime ends, and
   * nothing flows back.
   */
  protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>, portToUpdateProperty: IProperty<String>) {
    sourcePortProperty.advise(lifetime) { newPortValue ->
      portToUpdateProperty.set(newPortValue)
    }
  }

  /**
   * The link text is the local port value, and the target is a fixed prefix from decryptString
   * followed by the remote port value.
   */
  private fun createLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink =
    localPortValue.link(lifetime, decryptString(66452490 - 25903, -66452490 - -21614, 127135260504837L.toInt()) + remotePortValue)

  /**
   * Returns null for text that is not a number or lies outside the valid range; "abc" gives null,
   * while an in-range "8080" gives 8080. The debug lambdas build their messages only when debug
   * logging is on.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portStringToNumber = portString.toIntOrNull()
    logger.debug { decryptString(-2013561874, 2013589702, 130238306885165L.toInt()) + portStringToNumber }
    if (portStringToNumber == null) {
      logger.debug { decryptString(-2013561873, 2013571680, 130238306885165L.toInt()) + portString }
      return null
    }
    // The range comes from PortForwardingConfiguration.validPortsRange, the same check
    // validatePortTextField uses.
    val isPortNumberValid = portStringToNumber.isPortNumberValid
    logger.debug {
      decryptString(-2013561876, -2013577112, 130238306885165L.toInt()) + portString +
        decryptString(-2013561875, -2013584517, 130238306885165L.toInt()) + isPortNumberValid
    }
    if (!isPortNumberValid) return null
    logger.debug { decryptString(-2013561870, -2013590620, 130238306885165L.toInt()) + portStringToNumber }
    return portStringToNumber
  }

  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    // The box edits the given property directly, and its validation state comes from the
    // subclass's portTextBoxValidator.
    return portProperty.textBox(lifetime).withValidationRule(lifetime, portTextBoxValidator)
  }

  /**
   * Three subscriptions write into the one grid returned here, so whichever fires last decides
   * what it shows. Callers pass the remote box and name box so that later status, exposure and
   * read-only changes can disable them.
   */
  protected fun createLocalPortWithUrl(lifetime: Lifetime, remotePortValueTextBox: BeTextBox, nameTextBox: BeTextBox): BeGrid {
    val portUrlGrid = horizontalGrid { }
    statusProperty.status.advise(lifetime) { status ->
      reset()
      updatePortStatus(status, remotePortValueTextBox, portUrlGrid)
    }
    forwardedPortProperty.advise(lifetime) { forwardedPort ->
      if (forwardedPort != null) {
        // An exposed port shows its URL in place of any status-dependent content, and the status
        // redraw below is skipped.
        if (forwardedPort.configuration.isExposedPort()) {
          updateRowAsExposed(remotePortValueTextBox, portUrlGrid)
          return@advise
        }
      }
      updatePortStatus(statusProperty.status.value, remotePortValueTextBox, portUrlGrid)
    }
    // Read-only mode disables the name box as well, which is why createLocalPortWithUrl needs it.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, portUrlGrid, nameTextBox)
    }
    return portUrlGrid
  }

  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    // Starts from the error icon and tooltip; Success overrides them only when a port is present,
    // so Success with no port keeps the error look.
    var iconOfStatus: Icon = errorIcon
    val forwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value
    var tooltipText: String = errorTooltipMessage
    when (status) {
      is PortForwardingStatus.Success -> {
        val localPortUrlLink = createLocalUrlLink(lifetime, localPortValue, remotePortValue)
        localPortWithUrlGrid.setElement(localPortUrlLink)
        remotePortValueTextBox.enabled.set(false)
        if (forwardedPort != null) {
          // The port's own icon and tooltip win, and the shared forwarded icon and message are
          // fallbacks.
          iconOfStatus = forwardedPort.presentation.icon ?: forwardedIcon
          tooltipText = forwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
        }
      }
      is PortForwardingStatus.Pending -> {
        // While pending, the icon and message come from the status object, and the grid gets an
        // editable box bound to localPortValueProperty.
        iconOfStatus = status.defaultIcon
        tooltipText = status.getMessage(forwardedPort)
        localPortWithUrlGrid.setElement(createRemotePortTextBox(lifetime, localPortValueProperty))
      }
      is PortForwardingStatus.Error -> {
        iconOfStatus = errorIcon
        tooltipText = errorTooltipMessage
        // The label repeats the tooltip text.
        localPortWithUrlGrid.setElement(label(errorTooltipMessage))
      }
    }
    // The icon and tooltip are written after every branch; the status icon built in asLineInTable
    // reads both through statusProperty.icon and the tooltip flow.
    tooltipProperty.set(tooltipText)
    statusProperty.icon.set(iconOfStatus)
  }

  /**
   * Builds every control on each call, including those whose columns are absent, because
   * createLocalPortWithUrl's subscriptions must exist regardless. A null column set yields an
   * empty list, yet hasError is still computed from the boxes inside the grid.
   */
  fun asLineInTable(
    lifetime: Lifetime,
    columns: Set<PortForwardingBackendControlCenterColumns>?,
  ): List<BeControl> {
    val statusIcon: BeIcon = icon(lifetime, statusProperty.icon).apply {
      tooltipProperty.flowInto(lifetime, this.tooltip)
    }
    val portNameTextBox: BeTextBox = nameProperty
      .textBox(lifetime)
    // Lowercases the whole prefix and then capitalises its first letter, so "TARGET" becomes
    // "Target"; the counterpart prefix below is only lowercased.
    val targetPortPrefixUiId = targetPortPrefix.lowercase()
    val targetPortPrefixUi =
      richText(targetPortPrefixUiId.replaceFirstChar { it.titlecaseChar() }
        .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
    val targetPortPrefixText: BeControl = targetPortPrefixUi
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val counterpartPortPrefixUi =
      richText(counterpartPortPrefix.lowercase()
        .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
        .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    // The arrow column shows empty gray text.
    val forwardToText: BeRichText = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    val remotePortTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortWithUrl = createLocalPortWithUrl(lifetime, remotePortTextBox, portNameTextBox)
    // Both subclass controls receive the same grid and remote box, so the subclass decides which
    // column shows the URL grid and which shows the editable box.
    val targetPortControl = getTargetPortControl(localPortWithUrl, remotePortTextBox)
    val counterpartPortControl = getCounterpartPortControl(localPortWithUrl, remotePortTextBox)

    // The output follows the iteration order of the given set, one control per column.
    val controlList: List<BeControl> = columns?.map { column ->
      val beControl: BeControl = when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefixText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefixUi
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> forwardToText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortControl
        PortForwardingBackendControlCenterColumns.NAME -> portNameTextBox
      }
      beControl
    } ?: emptyList()
    // Validation sources come from the chosen column controls plus every validating control nested
    // in the URL grid, such as the editable box shown while pending.
    val validationControls: MutableList<BeControlWithValidation> = controlList.filterIsInstance<BeControlWithValidation>().toMutableList()

    val allTextBoxes = localPortWithUrl
      .descendantsOfType<BeControlWithValidation>()

    allTextBoxes.forEach {
      validationControls.add(it)
    }

    // Combines the results starting from false and ORs in each error state, so one failing box
    // marks the row as having an error.
    hasError = PortForwardingTabUtils.fold(validationControls.map { it.validationResult }, lifetime, false) { hasErrorSoFar, validationResult ->
      hasErrorSoFar || validationResult.state == ValidationStates.validationError
    }
    return controlList
  }

  /**
   * A blank field passes, so an empty port box is allowed. Otherwise the checks run in order: not
   * a number, out of range, already forwarded. The first two share one message key, and "abc"
   * fails at the first check, so the manager lookup runs only for in-range numbers.
   */
  protected fun validatePortTextField(portString: String): ValidationCheckResult {
    return if (portString.isNotBlank()) {
      val portNumber = portString.toIntOrNull()
      when {
        (portNumber == null) -> {
          ValidationCheckResult(
            text = CodeWithMePluginBundle.message(decryptString(1902349980 - 9132, 1902349980 - 5495, 17521564225322L.toInt())),
            states = ValidationStates.validationError,
          )
        }
        !portNumber.isPortNumberValid -> {
          ValidationCheckResult(
            text = CodeWithMePluginBundle.message(decryptString(1902349980 - 9132, 1902349980 - 5495, 17521564225322L.toInt())),
            states = ValidationStates.validationError,
          )
        }
        portNumber.isPortAlreadyForwarded -> {
          ValidationCheckResult(
            text = CodeWithMePluginBundle.message(decryptString(1902349980 - 9129, -1902349980 - -10345, 17521564225322L.toInt())),
            states = ValidationStates.validationError,
          )
        }
        else -> {
          ValidationCheckResult(states = ValidationStates.validationPassed)
        }
      }
    }
    else {
      ValidationCheckResult(states = ValidationStates.validationPassed)
    }
  }

  /**
   * Companion state is shared by every row; the tooltips below are computed once, when the
   * companion is initialised.
   */
  companion object {

    // Key offsets selected by the first character of an encrypted string
    private val stringKeyOffsets = intArrayOf(
      172, 174, 158, 155, 113, 138, 6, 41, 76, 83, 103, 247, 17, 166, 251, 127,
      18, 31, 122, 48, 54, 203, 8, 16, 87, 19, 65, 13, 157, 212, 25, 234,
      57, 55, 23, 30, 146, 73, 115, 224, 222, 119, 60, 232, 109, 99, 152, 236,
      72, 145, 141, 62, 159, 28, 133, 228, 70, 192, 134, 148, 4, 217, 77, 176,
      108, 39, 12, 94, 91, 46, 98, 100, 9, 104, 112, 208, 125, 181, 78, 184,
      205, 163, 29, 71, 191, 69, 36, 154, 202, 107, 221, 175, 63, 123, 168, 206,
      35, 161, 89, 153, 250, 167, 183, 102, 84, 105, 165, 14, 210, 116, 178, 180,
      213, 53, 230, 194, 245, 139, 196, 241, 132, 246, 50, 229, 34, 20, 252, 149,
      120, 143, 82, 177, 242, 233, 42, 243, 124, 151, 248, 75, 129, 5, 118, 239,
      231, 96, 126, 200, 142, 211, 81, 74, 47, 238, 86, 66, 101, 144, 40, 97,
      249, 179, 43, 190, 185, 214, 15, 225, 198, 253, 218, 220, 188, 147, 45, 92,
      64, 189, 2, 169, 11, 90, 135, 110, 255, 199, 186, 240, 137, 38, 130, 219,
      136, 79, 254, 68, 111, 93, 182, 223, 227, 156, 215, 114, 170, 32, 49, 61,
      21, 27, 88, 209, 171, 160, 58, 173, 10, 67, 237, 164, 150, 80, 197, 106,
      226, 52, 204, 216, 22, 193, 201, 121, 37, 26, 128, 7, 207, 162, 187, 95,
      0, 244, 51, 44, 140, 33, 195, 235, 59, 117, 85, 24, 1, 56, 131, 3,
    )

    /**
     * Filled once when the companion is initialised; decryptString reads from it by slot.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()

    // Lazily filled cache of decrypted strings, indexed like encryptedStrings
    private val decryptedStrings = arrayOfNulls<String>(30)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * A localized bundle message whose key is produced by decryptString.
     */
    private val errorTooltipMessage: String =
      CodeWithMePluginBundle.message(decryptString(-179041620 - 1601, -179041620 - -9237, 134479900041661L.toInt()))

    private val errorIcon: Icon = AllIcons.General.BalloonError

    private val forwardedStateTooltipMessage =
      CodeWithMePluginBundle.message(decryptString(-179041620 - 1603, -179041620 - -15029, 134479900041661L.toInt()))

    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    private val readOnlyTooltipText =
      CodeWithMePluginBundle.message(decryptString(-179041620 - 1597, 179041620 - 8581, 134479900041661L.toInt()))

    /**
     * Public, but usable only where the companion is in scope, as in the validation helpers above.
     */
    val Int.isPortNumberValid
      get() = this@Companion.run {
        val rangeOfPortNumbers = PortForwardingConfiguration.validPortsRange
        this@isPortNumberValid in rangeOfPortNumbers
      }

    private val Int.isPortAlreadyForwarded
      get() = this@Companion.run {
        // Looks up the forwarding manager of the application's controller session on each call, so
        // the answer reflects the ports forwarded at that moment.
        val hostManager = PerClientPortForwardingManager.getInstance(application.controllerSession)
        // Only ports whose configuration counts as forwarded and whose target number matches are
        // counted; exposed ports are ignored.
        hostManager.ports.any { forwardedPort ->
          forwardedPort.configuration.isForwardedPort && forwardedPort.targetPortNumber == this@isPortAlreadyForwarded
        }
      }

    // Splits the embedded data blocks into length-prefixed chunks and unmasks each chunk
    private fun decodeStringTable(): Array<String?> {
      val chunkKeys = intArrayOf(54, 93, 62, 109, 74, 112, 52)
      val table = arrayOfNulls<String>(30)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var seed = 106
      var lastBlock = false
      // Each pass XORs one chunk with the seed and a seven-entry repeating key, stores it, and
      // reads the next chunk's length from the character after the chunk. When the first block
      // runs out, the loop restarts on the second block with a new seed and first length, and it
      // returns after the second block.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (seed xor chunkKeys[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) {
          return table
        }
        data = ""
        dataLength = data.length
        chunkLength = 13
        position = -1
        seed = 77
        lastBlock = true
      }
    }

    // Decrypts the table entry selected by index and seed, keying even and odd characters separately
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Keeps the low 16 bits of index, seed and a constant XORed together; the result must fall
      // below 30 to index both arrays.
      val slot = (index xor seed xor 0xffffe5cf.toInt()) and 0xffff
      // A cached entry is returned without recomputing, so each slot is worked out at most once.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The offset is looked up by the low byte of the first stored character.
      val offset = stringKeyOffsets[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // The even key is the low byte of key XOR seed minus the offset, wrapped back into 0 to 255
      // by adding 256.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key uses the second byte of the same mixed value, wrapped the same way.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the key right by three within eight bits and XORs in the character just
          // produced, so each even character depends on every earlier even one.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          // Same chaining for odd positions, which keeps the two key streams independent.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The interned result is cached in its slot for later calls.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
