package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A setting of the connection widget that the user edits and can reset to the value it started from. */
interface ConnectionConfigProperty<T> {
  val name: String

  /** The value as the user types it. */
  val value: IProperty<String>

  fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)

  fun isDefault(): Boolean

  fun reset()
}
