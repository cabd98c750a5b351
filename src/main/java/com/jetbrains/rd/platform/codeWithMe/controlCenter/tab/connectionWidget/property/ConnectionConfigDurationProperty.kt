package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A duration as the user typed it: the number's text and its unit. */
data class ConnectionConfigDurationEntry(val value: String, val unit: DurationUnit) {
  /** The duration, or null while the text is no whole number. */
  fun toKotlinDurationOrNull(): Duration? = value.trim().toLongOrNull()?.toDuration(unit)
}

/** A duration setting edited as a number ([value]) and a [unit]; its default is the value it was created with. */
class ConnectionConfigDurationProperty(
  override val name: String,
  private val defaultValue: String,
  private val defaultUnit: DurationUnit,
) : ConnectionConfigProperty<ConnectionConfigDurationEntry> {
  override val value: IProperty<String> = Property(defaultValue)
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  private val entry: ConnectionConfigDurationEntry get() = ConnectionConfigDurationEntry(value.value, unit.value)

  /** Calls [handler] with the new entry each time the number or the unit changes. */
  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationEntry) -> Unit) {
    value.change.advise(lifetime) { handler(entry) }
    unit.change.advise(lifetime) { handler(entry) }
  }

  override fun isDefault(): Boolean {
    val current = entry.toKotlinDurationOrNull() ?: return false
    return current == ConnectionConfigDurationEntry(defaultValue, defaultUnit).toKotlinDurationOrNull()
  }

  override fun reset() {
    value.set(defaultValue)
    unit.set(defaultUnit)
  }
}
