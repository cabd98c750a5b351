/*
 * Holds the editable state and table-row controls for one forwarded or exposed port, and keeps
 * them in step with the port's socket state. Reactive properties carry the port, its status, the
 * local and remote port text, the name and the description. asLineInTable builds the row controls
 * once. Subscriptions in createLocalPortWithUrl then swap the local-port cell between a link, an
 * editable text box, an error label or an exposed URL as the status, the port or the read-only
 * flag changes. Subclasses supply which text properties act as target and counterpart, the
 * validator, and the controls for those two cells.
 */
package portForwarding.remoteDev.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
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
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import org.jetbrains.annotations.Nls

/**
 * Subclasses decide which of the remote or local text properties is the target and which is the
 * counterpart. They also supply the per-port reset logic in onReset.
 */
abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null,
) {
  companion object {
    // Per-position xor keys used when unpacking the encoded string table
    private val unpackKeys = intArrayOf(106, 38, 27, 101, 13, 5, 13)

    // Offsets chosen by the first character of an encoded string
    private val decodeOffsets = intArrayOf(
      156, 39, 19, 43, 100, 146, 73, 17, 96, 31,
      56, 135, 159, 104, 172, 122, 69, 3, 78, 170,
      234, 204, 128, 166, 164, 54, 184, 94, 187, 38,
      246, 106, 148, 242, 215, 89, 49, 220, 72, 7,
      81, 62, 186, 161, 251, 85, 196, 117, 68, 11,
      227, 121, 236, 193, 201, 93, 35, 76, 138, 209,
      55, 51, 59, 98, 243, 231, 37, 162, 27, 80,
      32, 108, 140, 36, 119, 198, 46, 60, 79, 92,
      230, 12, 9, 44, 175, 102, 205, 216, 183, 202,
      218, 130, 229, 1, 25, 61, 211, 247, 144, 160,
      33, 208, 114, 207, 70, 245, 2, 133, 225, 91,
      173, 210, 221, 189, 34, 149, 141, 167, 95, 105,
      124, 217, 151, 157, 213, 52, 233, 223, 126, 75,
      199, 219, 118, 145, 253, 57, 240, 180, 165, 97,
      84, 158, 203, 241, 47, 99, 28, 53, 177, 87,
      232, 237, 143, 116, 188, 200, 58, 77, 139, 16,
      182, 13, 82, 254, 22, 63, 134, 238, 4, 15,
      109, 103, 147, 110, 45, 107, 250, 137, 155, 23,
      24, 228, 8, 248, 0, 88, 86, 150, 21, 20,
      26, 142, 83, 168, 197, 101, 239, 192, 152, 41,
      212, 185, 40, 131, 6, 169, 90, 129, 153, 48,
      67, 222, 112, 42, 224, 179, 71, 163, 74, 30,
      214, 206, 113, 171, 125, 14, 50, 176, 181, 120,
      18, 115, 10, 194, 65, 252, 29, 66, 174, 132,
      5, 154, 123, 191, 111, 195, 244, 178, 235, 190,
      226, 255, 127, 64, 136, 249,
    )

    /**
     * Both tables have 30 slots. The encoded entries are produced once at class load, and
     * decodeString fills the matching slot of decodedStrings lazily, at most once per slot.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(30)

    private val logger = Logger.getInstance(Companion::class.java)
    /**
     * These messages are resolved once when the companion initialises and are then shared by every
     * row, so later bundle changes do not reach them.
     */
    private val errorTooltipMessage = @Suppress("DialogTitleCapitalization") CodeWithMePluginBundle.message(decodeString(1563140820 - 59, 1563140820 - 5459, 34267980918041L.toInt()))
    private val errorIcon = AllIcons.General.BalloonError
    private val forwardedStateTooltipMessage = CodeWithMePluginBundle.message(decodeString(1563140820 - 57, 1563140820 + 3016, 34267980918041L.toInt()))
    private val forwardedIcon = AllIcons.General.InspectionsOK
    private val readOnlyTooltipText = CodeWithMePluginBundle.message(decodeString(1563140820 - 55, -1563140820 - 293, 34267980918041L.toInt()))

    // Splits the packed data into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(30)
      var count = 0
      var data = ""
      // The first segment starts with a fixed chunk length and mask. After a chunk, the character
      // that follows it gives the next chunk's length, and the loop continues until the segment's
      // data runs out.
      var chunkLength = 8
      var position = -1
      var mask = 103
      var lastSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor unpackKeys[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        // There are exactly two passes: the second one resets the position, chunk length and mask,
        // and the method returns when that second segment is exhausted.
        if (lastSegment) return strings
        data = ""
        chunkLength = 13
        position = -1
        mask = 1
        lastSegment = true
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Index and key are combined with a constant, and the low 16 bits are used directly as the
      // slot, so callers must pass arguments that land inside the 30-entry tables.
      val slot = (index xor key xor 0xffffcf99.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character selects the starting offset, which is subtracted from each
        // byte of seed xor key. That gives one key for even positions and one for odd positions,
        // each wrapped back into 0..255.
        val offset = decodeOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and mixed with the
            // decoded character. Each output therefore depends on all earlier characters of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    private fun isPortNumberValid(port: Int): Boolean {
      // Shared by the text-field validator and getValidPortNumberOrNull, so both accept exactly
      // the same range.
      return PortForwardingConfiguration.validPortsRange.contains(port)
    }

    /**
     * Looks up the controller session's per-client manager at call time. Only ports whose
     * configuration counts as forwarded are compared, so an exposed port with the same target
     * number is no conflict.
     */
    private fun isPortAlreadyForwarded(port: Int): Boolean {
      val application = com.intellij.util.application
      val controllerSession = application.getControllerSession()
      val rdClientPortForwardingManager = PerClientPortForwardingManager.getInstance(controllerSession)

      val ports = rdClientPortForwardingManager.ports

      return ports.any { it.configuration.isForwardedPort && it.targetPortNumber == port }
    }
  }

  /**
   * Changing this property re-runs reset and, through createLocalPortWithUrl, rebuilds the
   * local-port cell.
   */
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)
  val statusProperty = PortForwardingStatusProperty()
  internal val remotePortValueProperty = Property("")
  @Nls
  internal val localPortValueProperty = Property("")
  val nameProperty = Property("")
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty = Property("")
  val tooltipProperty = Property("")
  /**
   * Starts as a constant false and is replaced on each asLineInTable call by a view folded over
   * that row's validation results. Anyone holding the earlier view keeps reading the old one.
   */
  var hasError: IOptPropertyView<Boolean> = OptProperty(false)

  init {
    // Every new port value pushed into the property triggers reset, which copies the port's data
    // into the text properties.
    forwardedPortProperty.advise(lifetime) { reset() }
  }

  abstract val name: String
  abstract val targetPortPrefix: String
  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortPrefix: String
  abstract val counterpartPortValueProperty: IProperty<String>
  abstract val isReadOnly: Boolean
  abstract val portToForwardOrNull: Int?
  abstract val preferedServerSocketPortNumberOrNull: Int?
  abstract val portTextBoxValidator: (String) -> ValidationCheckResult

  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl
  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  /**
   * A null port leaves all properties unchanged. onReset runs before the target text is written,
   * so a subclass can prepare its own state first.
   */
  fun reset() {
    val port = forwardedPortProperty.value ?: return

    onReset(port)

    targetPortValueProperty.set(port.targetPortNumber.toString())

    nameProperty.set(port.presentation.name ?: "")
    // Later edits to the name or description text are written back into the port's configuration.
    nameProperty.advise(lifetime) { newName ->
      port.configuration.name = newName
    }
    descriptionProperty.set(port.presentation.description ?: "")
    descriptionProperty.advise(lifetime) { newDescription ->
      port.configuration.description = newDescription
    }
  }

  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Every control is built up front, and the columns set only chooses which ones are returned and
   * in what order. A null columns set returns an empty list, and hasError is then computed only
   * from the local-port cell's contents.
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    val statusIcon = icon(lifetime, statusProperty.icon)
      .apply {
        tooltipProperty.flowInto(lifetime, tooltip)
      }

    val description = textBox(nameProperty, lifetime)

    // Lowercases the prefix and capitalises only its first character; for example "LOCAL PORT"
    // would become "Local port". The counterpart prefix below stays fully lowercase.
    val targetPortRichText = targetPortPrefix.lowercase()
      .replaceFirstChar { it.titlecaseChar() }
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText()
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val counterPartPortRichText = counterpartPortPrefix.lowercase()
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText()
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val separatorRichText = "".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText()

    val remotePortValueTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortWithUrlGrid = createLocalPortWithUrl(lifetime, remotePortValueTextBox, description)

    // The subclass receives the local-port grid and the remote text box and decides which of them,
    // or what wrapper, fills each port cell.
    val getterInputControl = getTargetPortControl(localPortWithUrlGrid, remotePortValueTextBox)
    val setterInputControl = getCounterpartPortControl(localPortWithUrlGrid, remotePortValueTextBox)

    val controls: List<BeControl> = columns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortRichText
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> getterInputControl
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> separatorRichText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterPartPortRichText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> setterInputControl
        PortForwardingBackendControlCenterColumns.NAME -> description
      }
    } ?: emptyList()

    var controlsWithValidation = controls.filterIsInstance<BeControlWithValidation>()
    // Validating controls nested in the local-port grid are collected at this point as well,
    // because those controls may not be among the returned columns.
    for (beControlWithValidation in localPortWithUrlGrid.descendantsOfType(BeControlWithValidation::class.java)) {
      controlsWithValidation = controlsWithValidation + beControlWithValidation
    }

    // hasError becomes true while any collected control reports validationError. It starts from
    // false and combines the results with OR.
    hasError = PortForwardingTabUtils.fold(
      controlsWithValidation.map { it.validationResult },
      lifetime,
      false
    ) { hasErrors, result -> hasErrors || result.validationState == ValidationStates.validationError }

    return controls
  }

  /**
   * Maps the socket state onto a row status. Setting statusProperty.status then reaches
   * updatePortStatus through the subscription in createLocalPortWithUrl.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val status = when (newState) {
      is ServerSocketPortState.Assigned -> {
        // Only an Assigned state carries a real port number, so only this branch updates the
        // counterpart text; for example, Assigned with port 8080 writes "8080".
        counterpartPortValueProperty.set(newState.port.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> {
        PortForwardingStatus.Error(newState.reason)
      }
      is ServerSocketPortState.NotAssigned -> {
        PortForwardingStatus.Pending
      }
    }

    statusProperty.status.set(status)
  }

  /**
   * Copies values one way only, from source to target, for as long as the lifetime lasts. Edits to
   * the target do not flow back.
   */
  protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>, portToUpdateProperty: IProperty<String>) {
    sourcePortProperty.advise(lifetime) { targetPort ->
      portToUpdateProperty.set(targetPort)
    }
  }

  /**
   * Returns the parsed number only if it parses as an Int and lies in the configured valid range.
   * For example, "abc" yields null and "8080" yields 8080 if that is in range. The debug messages
   * are built inside lambdas, so they are only evaluated when debug logging is enabled.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portFromPortString = portString.toIntOrNull()

    logger.debug { decodeString(-12406078, -12402098, 87887928196439L.toInt()) + portFromPortString }

    if (portFromPortString == null) {
      logger.debug { decodeString(-12406077, 12412845, 87887928196439L.toInt()) + portString }
      return null
    }

    val isPortValid = isPortNumberValid(portFromPortString)

    logger.debug {
      decodeString(-12406080, 12412118, 87887928196439L.toInt()) + portString +
        decodeString(-12406079, 12393263, 87887928196439L.toInt()) + isPortValid
    }

    if (!isPortValid) return null

    logger.debug { decodeString(-12406050, -12410537, 87887928196439L.toInt()) + portFromPortString }
    return portFromPortString
  }

  private fun createLocalUrlLink(
    lifetime: Lifetime,
    localPortTextFieldValue: String,
    remotePortTextFieldValue: String,
  ): BeLink {
    // The link shows the local port text, while its target is a fixed prefix followed by the
    // remote port text.
    return link(
      localPortTextFieldValue,
      lifetime,
      decodeString(2021679582, 2021655132, 76383971683926L.toInt()) + remotePortTextFieldValue
    )
  }

  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    // The validator is read once here, so the text box keeps the one returned at creation.
    val validator = portTextBoxValidator

    return textBox(portProperty, lifetime)
      .withValidationRule(lifetime, validator)
  }

  /**
   * Performs creation of element with local port number if port is assigned.
   * Or error label, if no port was assigned.
   */
  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox,
  ): BeGrid {
    // Starts empty and is filled by the subscriptions below; each one replaces the grid's single
    // element rather than adding to it.
    val localPortWithUrlGrid = horizontalGrid { }

    statusProperty.status.advise(lifetime) { status ->
      updatePortStatus(status, remotePortValueTextBox, localPortWithUrlGrid)
    }

    forwardedPortProperty.advise(lifetime) { port ->
      if (port != null && port.configuration.isExposedPort) {
        updateRowAsExposed(remotePortValueTextBox, localPortWithUrlGrid)
        return@advise
      }

      updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
    }

    // Becoming read-only replaces the cell with a link and disables the remote box, this grid and
    // the name box.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  fun validatePortTextField(portString: String): ValidationCheckResult {
    // An empty or blank field counts as valid, so the user can clear the field without seeing an
    // error.
    if (portString.isBlank())
      return ValidationCheckResult(validationState = ValidationStates.validationPassed)

    val port = portString.toIntOrNull()

    // Non-numeric input and out-of-range numbers report the same message. A number that is already
    // forwarded reports a different one.
    if (port == null) return ValidationCheckResult(
      CodeWithMePluginBundle.message(decodeString(1856344410 + 16024, -1856344410 - 13894, 36204717932670L.toInt())),
      validationState = ValidationStates.validationError
    )

    val isValid = isPortNumberValid(port)

    if (!isValid) return ValidationCheckResult(
      CodeWithMePluginBundle.message(decodeString(1856344410 + 16024, -1856344410 - 13894, 36204717932670L.toInt())),
      validationState = ValidationStates.validationError
    )

    val isAlreadyForwarded = isPortAlreadyForwarded(port)

    if (isAlreadyForwarded) return ValidationCheckResult(
      CodeWithMePluginBundle.message(decodeString(1856344410 + 16023, -1856344410 - 4714, 36204717932670L.toInt())),
      validationState = ValidationStates.validationError
    )

    return ValidationCheckResult(validationState = ValidationStates.validationPassed)
  }

  private fun updatePortStatus(status: PortForwardingStatus, remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid) {
    // Error icon and message are the defaults, so a Success with no port still shows the error
    // presentation.
    var icon = AllIcons.General.BalloonError
    var tooltipText = errorTooltipMessage

    val port = forwardedPortProperty.value
    val localPortTextFieldValue = localPortValueProperty.value
    val remotePortTextFieldValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Success -> {
        // On success the cell becomes a link and the remote port box is locked.
        val localPortUrl = createLocalUrlLink(lifetime, localPortTextFieldValue, remotePortTextFieldValue)
        localPortWithUrlGrid.setElement(localPortUrl)

        remotePortValueTextBox.enabled.set(false)

        if (port == null) {
          tooltipProperty.set(tooltipText)
          statusProperty.icon.set(icon)
          return
        }

        // The port's own icon and tooltip win when present; otherwise the generic forwarded icon
        // and message are used.
        icon = port.presentation.icon ?: forwardedIcon
        tooltipText = port.presentation.tooltip ?: forwardedStateTooltipMessage
      }
      is PortForwardingStatus.Pending -> {
        icon = status.defaultIcon
        tooltipText = status.getMessage(port)
        val portTextFieldValidator = portTextBoxValidator

        // While pending, the cell becomes an editable local-port box checked by the same validator
        // as the remote box.
        val localPortTextBox = textBox(localPortValueProperty, lifetime)
          .withValidationRule(lifetime, portTextFieldValidator)

        localPortWithUrlGrid.setElement(localPortTextBox)
      }
      is PortForwardingStatus.Error -> {
        icon = errorIcon
        tooltipText = errorTooltipMessage
        // The label always shows the generic error message; the reason carried by the status is
        // not shown here.
        val errorLabel = label(errorTooltipMessage)
        localPortWithUrlGrid.setElement(errorLabel)
      }
    }
    // Reached by the Pending and Error branches and by Success with a port; Success without a port
    // has already set these values and returned.
    tooltipProperty.set(tooltipText)
    statusProperty.icon.set(icon)
  }

  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox,
  ) {
    // The link uses the text values current at this moment. Later edits do not update it.
    val link = createLocalUrlLink(lifetime, localPortValueProperty.value, remotePortValueProperty.value)

    tooltipProperty.set(readOnlyTooltipText)
    localPortWithUrlGrid.setElement(link)

    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(forwardPortValueTextBox: BeTextBox, forwardToUrlGrid: BeGrid) {
    // Does nothing unless the port's configuration is a URL exposure configuration.
    val urlExposureConfiguration = forwardedPortProperty.value?.configuration as? UrlExposureConfigurationImpl ?: return
    // The exposed URL is written into the local port text, so the link text and its target are
    // both that URL.
    localPortValueProperty.set(urlExposureConfiguration.exposedUrl)

    val forwardToUrl = link(localPortValueProperty.value, lifetime, urlExposureConfiguration.exposedUrl)
    forwardToUrlGrid.setElement(forwardToUrl)

    forwardPortValueTextBox.enabled.set(false)
    forwardToUrlGrid.enabled.set(false)
  }
}
