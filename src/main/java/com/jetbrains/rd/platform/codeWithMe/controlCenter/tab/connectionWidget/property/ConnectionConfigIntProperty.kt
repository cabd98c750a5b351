package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A whole-number setting edited as text ([value]) and shown with [suffix]; its default is the value it was created with. */
class ConnectionConfigIntProperty(
  override val name: String,
  private val defaultValue: Int,
  val suffix: String,
) : ConnectionConfigProperty<Int?> {
  override val value: IProperty<String> = Property(defaultValue.toString())

  /** Calls [handler] with the new number (null while the text is none) each time the text changes. */
  override fun subscribeOnChange(lifetime: Lifetime, handler: (Int?) -> Unit) {
    value.change.advise(lifetime) { handler(it.trim().toIntOrNull()) }
  }

  override fun isDefault(): Boolean = value.value.trim().toIntOrNull() == defaultValue

  override fun reset() {
    value.set(defaultValue.toString())
  }
}
