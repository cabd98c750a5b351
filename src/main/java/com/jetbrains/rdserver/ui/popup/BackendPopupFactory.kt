package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Color
import javax.swing.JComponent
import javax.swing.JList

/**
 * The host's popup factory on the backend: a list popup asked for on behalf of a remote client is built by
 * [BackendBePopupChooserBuilder] and shown on that client, and a balloon is an [RdBalloon] of that client; the local
 * client keeps the host's popups.
 */
class BackendPopupFactory : JBPopupFactory() {
  /** The session of the remote client the popup is asked for, or null for the local client. */
  private fun remoteSession(): ClientAppSession? =
    ClientSessionsManager.getAppSession()?.takeIf { !ClientId.isCurrentlyUnderLocalId && it.isRemote }

  override fun <T> createListPopupBuilder(list: JList<T>): IPopupChooserBuilder<T> {
    val session = remoteSession() ?: return super.createListPopupBuilder(list)
    return BackendBePopupChooserBuilder(session, list)
  }

  override fun createBalloonBuilder(content: JComponent): BalloonBuilder {
    val session = remoteSession() ?: return super.createBalloonBuilder(content)
    return object : BalloonBuilder {
      private var fillColor: Color? = null

      // The client's balloon model has no fade-out
      override fun setFadeoutTime(millis: Long): BalloonBuilder = this

      override fun setFillColor(color: Color): BalloonBuilder = apply { fillColor = color }

      override fun createBalloon(): Balloon = RdBalloon(session, RdBalloonSettings(content, fillColor))
    }
  }
}
