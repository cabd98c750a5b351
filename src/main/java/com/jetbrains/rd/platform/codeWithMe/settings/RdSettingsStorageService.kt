package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.SettingChangeModel
import com.jetbrains.rd.ide.model.SettingsModel
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps the settings that change on this side (of the application, or of one project, as each settings controller
 * asks its own component manager) and hands them to the protocol model once the other side is connected.
 */
@Service(Service.Level.APP, Service.Level.PROJECT)
class RdSettingsStorageService {
  /** Settings of the given keys were reloaded from storage. */
  data class ReloadEvent(val keys: List<String>)

  /** A setting whose value changed. */
  data class SettingChange<T>(val key: String, val value: T)

  /** The protocol model, completed when the protocol is set up. */
  val model: AtomicReference<CompletableDeferred<SettingsModel>> = AtomicReference(CompletableDeferred())

  /** Completed when the other side's endpoint is connected. */
  val endpointConnected: CompletableDeferred<Unit> = CompletableDeferred()

  fun sendToModel(model: SettingsModel, change: SettingChange<*>) {
    model.settingChanged.fire(SettingChangeModel(change.key, change.value?.toString()))
  }
}
