/*
 * Builds an editable duration property for the connection idle timeout, starting from the stored
 * timeout value and bound to the widget model's lifetime.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeouts
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory

private class ConnectionIdleTimeoutPropertyProvider(private val model: ConnectionConfigInternalWidgetModel) : () -> ConnectionConfigDurationProperty {
  override fun invoke(): ConnectionConfigDurationProperty {
    // Edits for which toKotlinDurationOrNull returns null are dropped, so an unconvertible entry
    // leaves the stored idle timeout unchanged.
    return ConnectionPropertyFactory.createDurationProperty(
      model.lifetime,
      initialValue = ConnectionTimeouts.getConnectionIdleTimeout(),
      backingSetter = { entry -> entry.toKotlinDurationOrNull()?.let(ConnectionTimeouts::setConnectionIdleTimeout) }
    )
  }
}
