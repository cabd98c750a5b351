package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopupFactory
import javax.swing.JList

/**
 * The host's popup factory on the backend: a list popup asked for on behalf of a remote client is built by
 * [BackendBePopupChooserBuilder] and shown on that client; the local client keeps the host's popups.
 */
class BackendPopupFactory : JBPopupFactory() {
  override fun <T> createListPopupBuilder(list: JList<T>): IPopupChooserBuilder<T> {
    val session = ClientSessionsManager.getAppSession()
    if (ClientId.isCurrentlyUnderLocalId || session == null || !session.isRemote) return super.createListPopupBuilder(list)
    return BackendBePopupChooserBuilder(session, list)
  }
}
