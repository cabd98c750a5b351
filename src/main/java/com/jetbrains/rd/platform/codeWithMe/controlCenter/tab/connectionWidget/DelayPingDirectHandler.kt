/*
 * Forwards a direct ping delay entry to the widget model as a Kotlin duration.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry

private class DelayPingDirectHandler(private val model: ConnectionConfigInternalWidgetModel) : (ConnectionConfigDurationEntry) -> Unit {
  override fun invoke(entry: ConnectionConfigDurationEntry) {
    // Entries that convert to null are ignored, so the model is not called.
    entry.toKotlinDurationOrNull()?.let(model::onDirectPingDelayChanged)
  }
}
