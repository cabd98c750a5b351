// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.eventLog.events

object EventFields {
  inline fun <reified T : Enum<*>> Enum(name: String, noinline transform: (T) -> String = { it.toString() }): EnumEventField<T> =
    EnumEventField(name, transform)

  @JvmStatic
  fun Boolean(name: String): BooleanEventField = BooleanEventField(name)

  @JvmStatic
  fun Int(name: String): PrimitiveEventField<Int> = PrimitiveEventField(name)

  @JvmStatic
  fun String(name: String): PrimitiveEventField<String> = PrimitiveEventField(name)
}
