/*
 * Backs a connection settings widget with reactive properties: formatted ping readouts, two
 * artificial ping delays, three timeout settings, a wire state text and a transport speed text.
 * Subclasses supply the component state, the ping sources and the wire storage, and the base
 * constructor calls them during its own initialization. Construction loads the saved state into
 * the duration properties and then copies every later edit back into that state. A direct delay
 * change is halved and applied to the current session's wire while the widget service is enabled,
 * and the UI delay goes to a delay processor. The enabled flag is kept in step with the
 * application service and with messages on the listener topic.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigDurationStateProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.TimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.wire.EstablishedState
import com.jetbrains.rd.platform.codeWithMe.wire.storage.entries.WireStorage
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.text.padStart

/**
 * Property initializers and both init blocks run in declaration order. So the ping properties
 * subscribe to their sources, and the first init block reads the wire storage, before the second
 * init block loads the saved state.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  internal val lifetime: Lifetime,
  private val project: Project
) {
  companion object {
    // Packed string table, unpacked once when the class is loaded
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(27).also { table ->
      var count = 0
      // Splits packed into consecutive segments and adds each one to the table after xoring every
      // char with key combined with a mask. The first segment is firstLength chars long, and each
      // later segment is preceded by one char whose code gives its length. Reading stops once the
      // position reaches the end of packed, and count carries on across calls, so a second call
      // fills the slots after the first.
      fun unpack(packed: String, firstLength: Int, key: Int) {
        var position = -1
        var length = firstLength
        while (true) {
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // The mask depends only on the char's position within its segment and repeats every
            // seven chars.
            val mask = when (j % 7) {
              0 -> 1
              1 -> 92
              2 -> 98
              3 -> 46
              4 -> 63
              5 -> 6
              else -> 2
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
          }
          table[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) {
            return
          }
          length = packed[position].code
        }
      }
      unpack("", 8, 95)
      unpack("", 13, 116)
    }

    /**
     * Cache parallel to encryptedStrings; an entry stays null until decryptString first decodes
     * that index.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * Every DurationUnit except nanoseconds and microseconds, in enum order, so milliseconds
     * through days.
     */
    val durationUnitValues = DurationUnit.entries.filter { it !in setOf(DurationUnit.NANOSECONDS, DurationUnit.MICROSECONDS) }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(key: Int, salt: Int, seed: Int): String {
      // The index must fall in 0..26, the size of both tables; any other combination of key and
      // seed fails when the arrays are read.
      val index = (key xor seed xor 0xd44) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first char selects a shift from this table, so each entry carries its
      // own offset for the two starting keys.
      val shift = when (chars[0].code and 0xff) {
        0 -> 155; 1 -> 9; 2 -> 146; 3 -> 7; 4 -> 188; 5 -> 18; 6 -> 238; 7 -> 97
        8 -> 173; 9 -> 51; 10 -> 234; 11 -> 19; 12 -> 106; 13 -> 235; 14 -> 169; 15 -> 65
        16 -> 189; 17 -> 161; 18 -> 149; 19 -> 20; 20 -> 230; 21 -> 121; 22 -> 5; 23 -> 198
        24 -> 50; 25 -> 247; 26 -> 237; 27 -> 152; 28 -> 240; 29 -> 139; 30 -> 251; 31 -> 207
        32 -> 112; 33 -> 219; 34 -> 0; 35 -> 243; 36 -> 116; 37 -> 99; 38 -> 68; 39 -> 177
        40 -> 134; 41 -> 43; 42 -> 111; 43 -> 44; 44 -> 54; 45 -> 233; 46 -> 58; 47 -> 190
        48 -> 8; 49 -> 245; 50 -> 66; 51 -> 64; 52 -> 63; 53 -> 84; 54 -> 138; 55 -> 244
        56 -> 126; 57 -> 220; 58 -> 103; 59 -> 167; 60 -> 36; 61 -> 181; 62 -> 22; 63 -> 38
        64 -> 255; 65 -> 151; 66 -> 241; 67 -> 148; 68 -> 119; 69 -> 129; 70 -> 153; 71 -> 105
        72 -> 70; 73 -> 12; 74 -> 239; 75 -> 34; 76 -> 158; 77 -> 143; 78 -> 223; 79 -> 55
        80 -> 205; 81 -> 185; 82 -> 175; 83 -> 221; 84 -> 171; 85 -> 28; 86 -> 100; 87 -> 32
        88 -> 87; 89 -> 132; 90 -> 117; 91 -> 110; 92 -> 144; 93 -> 127; 94 -> 145; 95 -> 253
        96 -> 179; 97 -> 72; 98 -> 157; 99 -> 71; 100 -> 131; 101 -> 45; 102 -> 212; 103 -> 52
        104 -> 77; 105 -> 176; 106 -> 125; 107 -> 25; 108 -> 80; 109 -> 150; 110 -> 182; 111 -> 122
        112 -> 164; 113 -> 2; 114 -> 196; 115 -> 222; 116 -> 201; 117 -> 89; 118 -> 159; 119 -> 214
        120 -> 202; 121 -> 29; 122 -> 11; 123 -> 218; 124 -> 154; 125 -> 160; 126 -> 33; 127 -> 193
        128 -> 187; 129 -> 208; 130 -> 109; 131 -> 69; 132 -> 199; 133 -> 147; 134 -> 6; 135 -> 254
        136 -> 46; 137 -> 57; 138 -> 115; 139 -> 21; 140 -> 194; 141 -> 163; 142 -> 124; 143 -> 204
        144 -> 225; 145 -> 41; 146 -> 114; 147 -> 224; 148 -> 217; 149 -> 13; 150 -> 236; 151 -> 26
        152 -> 174; 153 -> 56; 154 -> 85; 155 -> 210; 156 -> 192; 157 -> 107; 158 -> 184; 159 -> 172
        160 -> 61; 161 -> 227; 162 -> 120; 163 -> 82; 164 -> 211; 165 -> 135; 166 -> 93; 167 -> 37
        168 -> 249; 169 -> 206; 170 -> 35; 171 -> 73; 172 -> 168; 173 -> 133; 174 -> 141; 175 -> 83
        176 -> 162; 177 -> 62; 178 -> 191; 179 -> 60; 180 -> 118; 181 -> 48; 182 -> 232; 183 -> 76
        184 -> 136; 185 -> 229; 186 -> 215; 187 -> 231; 188 -> 123; 189 -> 252; 190 -> 79; 191 -> 98
        192 -> 90; 193 -> 91; 194 -> 142; 195 -> 186; 196 -> 53; 197 -> 39; 198 -> 200; 199 -> 140
        200 -> 183; 201 -> 67; 202 -> 81; 203 -> 178; 204 -> 16; 205 -> 88; 206 -> 246; 207 -> 96
        208 -> 248; 209 -> 209; 210 -> 170; 211 -> 10; 212 -> 3; 213 -> 17; 214 -> 216; 215 -> 86
        216 -> 166; 217 -> 228; 218 -> 213; 219 -> 197; 220 -> 14; 221 -> 101; 222 -> 75; 223 -> 27
        224 -> 47; 225 -> 92; 226 -> 15; 227 -> 1; 228 -> 180; 229 -> 42; 230 -> 4; 231 -> 130
        232 -> 30; 233 -> 74; 234 -> 104; 235 -> 102; 236 -> 49; 237 -> 23; 238 -> 156; 239 -> 226
        240 -> 95; 241 -> 40; 242 -> 195; 243 -> 242; 244 -> 94; 245 -> 165; 246 -> 59; 247 -> 78
        248 -> 137; 249 -> 203; 250 -> 31; 251 -> 128; 252 -> 250; 253 -> 24; 254 -> 113
        else -> 108
      }
      val mixed = salt xor seed
      // Both starting keys are one byte of salt xor seed minus the shift, wrapped into 0..255; for
      // example a byte of 10 with a shift of 30 gives 10 - 30 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each char, its key is rotated
      // right by three bits within one byte and xored with the decoded char, so each char depends
      // on all earlier chars of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls for the same index return this instance without
      // decoding again.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  /**
   * Read by applyValuesFromState and written by updateStatePropertyOnChange; both call it anew for
   * each property instead of reading it once.
   */
  abstract fun getComponentState(): ConnectionConfigurationWidgetState

  /**
   * Called during construction; its Int values are rendered by delayPresentation into
   * pingUiProperty.
   */
  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  /**
   * Called by the first init block and again on every change of the direct one-side delay.
   */
  abstract fun getWireStorage(): WireStorage

  /**
   * Starts from the service's current flag; the second init block writes every later value back to
   * the service, and subscribeOnProxyState sets it from topic messages.
   */
  val enabledProperty: IProperty<Boolean> = Property<Boolean>(
    ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isEnabled
  )

  /**
   * Each Int from the direct ping source is rendered by delayPresentation for as long as lifetime
   * lasts; the empty string shows until the first value arrives.
   */
  val pingsDirectProperty: IProperty<String> = Property<String>("").also { stringProperty ->
    getDirectPings(project).flowInto(lifetime, stringProperty, ::delayPresentation)
  }
  val pingUiProperty: IProperty<String> = Property<String>("").also { stringProperty ->
    getUiPings(project).flowInto(lifetime, stringProperty, ::delayPresentation)
  }

  /**
   * Holds half of the configured direct delay, set by onDirectPingDelayChanged; entering 200 ms
   * gives 100 ms here. Its value is applied to wires both when they connect and when it changes.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)
  /**
   * Edits whose entry converts to no Kotlin Duration are ignored, so only valid values reach
   * onDirectPingDelayChanged.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime,
    decryptString(-857777006, -857773811, 26812623049171L.toInt()),
    unit = DurationUnit.MILLISECONDS,
    delayChangedCallback = { duration: ConnectionConfigDurationEntry ->
      duration.toKotlinDurationOrNull()?.let(::onDirectPingDelayChanged)
    }
  )
  /**
   * Valid edits reach the UI delay processor through onUiPingDelayChanged.
   */
  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime,
    decryptString(-857777007, 857779756, 26812623049171L.toInt()),
    unit = DurationUnit.MILLISECONDS,
    delayChangedCallback = { duration: ConnectionConfigDurationEntry ->
      duration.toKotlinDurationOrNull()?.let(::onUiPingDelayChanged)
    }
  )

  /**
   * Kept apart from _connectionConfigProperties, so an override of getConnectionConfigProperties
   * does not drop the delays from resetConfiguration.
   */
  private val _pingDelayProperties = arrayOf<ConnectionConfigProperty<*>>(
    delayPingDirectProperty,
    delayPingUiProperty
  )

  /**
   * Values of 1000 ms or more are divided by 1000.0, formatted, right-aligned to five chars and
   * suffixed, so 1500 is formatted from 1.5. Smaller values stay in milliseconds right-aligned to
   * four chars, so 42 becomes two spaces and 42.
   */
  private fun delayPresentation(valueMs: Int): String {
    val seed = 113233490915846L.toInt()
    if (valueMs >= 1000) {
      return "${String.format(decryptString(973127497, -973143554, seed), valueMs.div(1000.0)).padStart(5)}${decryptString(973127503, 973124658, seed)}"
    }
    return "${valueMs.toString().padStart(4)}${decryptString(973127496, 973127509, seed)}"
  }

  /**
   * Subclasses may return a different set; resetConfiguration uses whatever this returns.
   */
  open fun getConnectionConfigProperties(): Array<ConnectionConfigProperty<*>> = _connectionConfigProperties

  /**
   * Idle connection timeout
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    // Starts from the current TimeoutSettings value and writes each valid edit straight back to
    // it.
    ConnectionPropertyFactory.createDurationProperty(
      lifetime, currentInitialValueTimeout = TimeoutSettings.connectionIdleTimeout,
      delayChangedCallback = {
        it.toKotlinDurationOrNull()?.let { TimeoutSettings.connectionIdleTimeout = it }
      },
    )
  }

  /**
   * Interval between pings
   */
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    // Same pattern as the idle timeout, bound to TimeoutSettings.pingsInterval.
    ConnectionPropertyFactory.createDurationProperty(
      lifetime, currentInitialValueTimeout = TimeoutSettings.pingsInterval,
      delayChangedCallback = {
        it.toKotlinDurationOrNull()?.let { TimeoutSettings.pingsInterval = it }
      }
    )
  }

  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    // Same pattern, bound to TimeoutSettings.transportLifetimeTerminationDelay.
    ConnectionPropertyFactory.createDurationProperty(
      lifetime, currentInitialValueTimeout = TimeoutSettings.transportLifetimeTerminationDelay,
      delayChangedCallback = {
        it.toKotlinDurationOrNull()?.let { TimeoutSettings.transportLifetimeTerminationDelay = it }
      },
    )
  }

  /**
   * Reading the three lazy properties here creates them while the constructor runs, before either
   * init block uses them.
   */
  private val _connectionConfigProperties = arrayOf<ConnectionConfigProperty<*>>(
    connectionIdleTimeoutProperty,
    pingsIntervalProperty,
    transportLifetimeTerminationDelayProperty
  )

  /**
   * Runs in the coroutine scope of lifetime, so its work ends with the model; the second init
   * block starts it.
   */
  private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

  /**
   * Builds a new array on every read, with the two delay properties first.
   */
  private val _allConfigProperties: kotlin.Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + getConnectionConfigProperties()
  /**
   * Resets only properties that differ from their default and leaves the others untouched.
   */
  open fun resetConfiguration() {
    _allConfigProperties.forEach {
      if (it.isDefault()) {
        return@forEach
      }
      it.reset()
    }
  }

  val transportSpeedStateProperty: IProperty<String> = Property("")
  /**
   * Refreshes the speed text about twice a second until the given lifetime ends. Each round posts
   * the update to the UI thread as a child job, then waits 500 ms without waiting for that update
   * to finish.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(
            WireStatsPresentationUtil.getWireStatsPresentableText(
              WireStatsRegistryService.getInstance().registeredWires
            )
          )
        }
        delay(500)
      }
    }
  }

  /**
   * Shows the default state text until the current wire's state source flows into it.
   */
  val wireConnectionStateProperty: IProperty<String> = Property(EstablishedState.DEFAULT.toString())
  /**
   * If no wire matches the current session's client id, this logs an error and sets up neither the
   * state mirror nor any connect handler. Otherwise each wire in the storage, not only the current
   * one, gets the one-side delay applied again whenever it connects, but only while the service is
   * enabled. A wire with no stats source is skipped.
   */
  init {
    val wireStorage = getWireStorage()
    val currentWire = wireStorage.findWire(
      ClientSessionsUtil.getCurrentSession(application).clientId
    )
    if (currentWire == null) {
      logger.error(decryptString(-857777008, -857789892, 26812623049171L.toInt()))
    }
    else {
      currentWire.getConnection().getWire().getStateSource().flowInto(lifetime, wireConnectionStateProperty) {
        it.toString()
      }
      for (wireInstance in wireStorage.getAllWires()) {
        wireInstance.getConnection()
          .getWire()
          .connected
          .advise(lifetime) { connected: Boolean ->
            if (!connected) {
              return@advise
            }
            if (!ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isEnabled) {
              return@advise
            }
            wireInstance.getConnection()
                         .getWire()
                         .getStatsSource()
                         ?.getPingDelay()
                         ?.applyDelay(delayPingDirectOneSideProperty.value)
          }
      }
    }
  }

  /**
   * The listener lasts as long as the given lifetime; each message sets enabledProperty, which the
   * second init block then writes to the service.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      // Decoded once per listener with a seven-step xor mask and used only in trace output.
      private val logPrefix: String = "".toCharArray().let { chars ->
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 96
            1 -> 50
            2 -> 12
            3 -> 5
            4 -> 21
            5 -> 98
            else -> 29
          }
          chars[j] = (chars[j].code xor (88 xor mask)).toChar()
        }
        String(chars).intern()
      }
      override fun onStateChanged(state: Boolean) {
        if (logger.isTraceEnabled) {
          logger.trace("$logPrefix$state")
        }
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Only half is stored, so a 300 ms entry applies 150 ms.
   */
  internal fun onDirectPingDelayChanged(delay: Duration) {
    delayPingDirectOneSideProperty.set(delay / 2)
  }

  /**
   * Hands the full delay to the processor, without halving.
   */
  internal fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Ties each widget property to its state field: every change stores the text as a Long, with
   * unparseable text such as abc stored as 0, together with its unit.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, getComponentState().transportLifetimeTerminationDelay)
  }

  /**
   * Copies each saved value, as decimal text, and its unit into the matching widget property.
   */
  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(getComponentState().delayPingDirect)
    delayPingUiProperty.applyStateProperty(getComponentState().delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(getComponentState().transportLifetimeTerminationDelay)
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }
  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime, stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) {
      stateProperty.value = it.value.toLongOrNull() ?: 0L
      stateProperty.unit = it.unit
    }
  }

  /**
   * Saved values are loaded before the change subscriptions exist, and the delay processor starts
   * after both.
   */
  init {
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    enabledProperty.adviseNotNull(lifetime) {
      ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // Looks up the current session's stats source on every change. If none is found, the change is
    // only logged; while the service is disabled, the new delay stays stored but is not applied.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      val wire = getWireStorage().findStatsSource(
        ClientSessionsUtil.getCurrentSession(application).clientId)
      if (wire == null) {
        logger.info(decryptString(-57632453, -57613118, 101060522841191L.toInt()))
        return@advise
      }
      if (ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isEnabled) {
        wire.getPingDelay().applyDelay(delay)
      }
    }
  }
}
