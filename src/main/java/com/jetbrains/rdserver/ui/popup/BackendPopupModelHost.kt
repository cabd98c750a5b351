package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.jetbrains.ide.model.uiautomation.BeAnchorPosition
import com.jetbrains.rd.ide.model.BePopupHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IViewableMap

/**
 * The popups that the backend shows on the client of one session: the protocol model the client shows them from.
 * Disposing it ends the lifetimes nested in it (those of the balloons shown).
 */
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel = BePopupHostModel()

  override fun dispose() {}

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.getService(BackendPopupModelHost::class.java)
  }
}

/** Runs [handler] once, when the item under [key] leaves the map while [lifetime] lives (one event queue here: under any [modality]). */
internal fun <K : Any, V : Any> IViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modality: ModalityState,
                                                                   handler: () -> Unit) {
  val nested = lifetime.createNested()
  adviseAddRemove(nested) { kind, removedKey, _ ->
    if (kind == AddRemove.Remove && removedKey == key) {
      nested.terminate()
      handler()
    }
  }
}

internal fun PopupShowOptionsBuilder.Anchor.toBeComponentAnchor(): BeAnchorPosition = BeAnchorPosition.valueOf(name)
