package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object ConnectionPropertyFactory {
  private val WHOLE_UNITS = listOf(DurationUnit.DAYS, DurationUnit.HOURS, DurationUnit.MINUTES, DurationUnit.SECONDS)

  /**
   * A duration property that starts at [currentInitialValueTimeout], shown in [unit] (by default the largest unit that
   * holds it whole), and calls [delayChangedCallback] with each change for as long as [lifetime] lives.
   */
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String = "",
    currentInitialValueTimeout: Duration = Duration.ZERO,
    unit: DurationUnit? = null,
    delayChangedCallback: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty {
    val shownUnit = unit ?: WHOLE_UNITS.firstOrNull { candidate ->
      currentInitialValueTimeout.inWholeMilliseconds % 1.toDuration(candidate).inWholeMilliseconds == 0L
    } ?: DurationUnit.MILLISECONDS
    val property = ConnectionConfigDurationProperty(name, currentInitialValueTimeout.toLong(shownUnit).toString(), shownUnit)
    property.subscribeOnChange(lifetime, delayChangedCallback)
    return property
  }

  fun createDurationProperty(
    lifetime: Lifetime,
    initialValue: Duration,
    backingSetter: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    createDurationProperty(lifetime, currentInitialValueTimeout = initialValue, delayChangedCallback = backingSetter)
}
