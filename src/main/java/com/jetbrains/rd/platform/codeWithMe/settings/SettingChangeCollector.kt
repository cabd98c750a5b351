/*
 * Collects setting changes from a flow and sends each one to the service's model.
 */
package com.jetbrains.rd.platform.codeWithMe.settings

import kotlinx.coroutines.flow.FlowCollector

private class SettingChangeCollector(val service: RdSettingsStorageService) : FlowCollector<RdSettingsStorageService.SettingChange<*>> {
  override suspend fun emit(value: RdSettingsStorageService.SettingChange<*>) {
    val model = service.model.get().await()
    // Each send first waits for the model, then for the endpoint connection.
    service.endpointConnected.await()
    service.sendToModel(model, value)
  }
}
