package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime

/** A setting of the connection widget that the user edits and can reset to the value it started from. */
interface ConnectionConfigProperty<T> {
  fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)

  fun isDefault(): Boolean

  fun reset()
}
