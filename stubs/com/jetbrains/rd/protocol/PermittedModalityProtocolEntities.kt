// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** The protocol entities whose messages are pumped while a modal dialog is shown, with the modality they belong to. */
class PermittedModalityProtocolEntities {
  private val modalities = ConcurrentHashMap<RdBindableBase, ModalityState>()

  /** Lets the messages of [entity] through under [modality] while [lifetime] lives. */
  fun setModalityForPumping(lifetime: Lifetime, entity: RdBindableBase, modality: ModalityState) {
    lifetime.bracketIfAlive({ modalities[entity] = modality }, { modalities.remove(entity, modality) })
  }

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
