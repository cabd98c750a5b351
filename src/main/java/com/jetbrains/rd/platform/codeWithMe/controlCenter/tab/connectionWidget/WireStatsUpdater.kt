/*
 * Refreshes the model's transport speed text from the wires currently registered with the wire
 * stats service.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService

private class WireStatsUpdater(private val model: ConnectionConfigInternalWidgetModel) {

  suspend fun update() {
    // Each call replaces the previous text with a fresh snapshot, and nothing here repeats it, so
    // the caller sets the refresh rate.
    model.transportSpeedStateProperty.set(
      WireStatsPresentationUtil.getWireStatsPresentableText(WireStatsRegistryService.getInstance().registeredWires)
    )
  }
}
