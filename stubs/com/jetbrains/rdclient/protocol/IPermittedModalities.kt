// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.ModalityState

/** The modalities under which the client pumps the protocol's messages. */
class IPermittedModalities {
  private val permitted = java.util.concurrent.CopyOnWriteArraySet<ModalityState>()

  /** Lets the protocol's messages be handled under the current modality too (a modal dialog's). */
  fun allowPumpProtocolUnderCurrentModality() {
    permitted.add(ModalityState.current())
  }

  companion object {
    private val instance = IPermittedModalities()

    fun getInstance(): IPermittedModalities = instance
  }
}
