/*
 * Queues an immediate refresh of every action toolbar on the UI thread, run as the local client;
 * the project service starts it from its constructor through its coroutine scope.
 */
package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun updateAllToolbars(serviceLifetime: Lifetime) {
  serviceLifetime.launchOnUi(ClientId.localId.asContextElement()) {
    ActionToolbarImpl.updateAllToolbarsImmediately()
  }
}

private fun updateAllToolbars(coroutineScope: CoroutineScope) {
  // The local ClientId context makes the refresh run as the local client instead of inheriting the
  // caller's client.
  coroutineScope.launch(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    ActionToolbarImpl.updateAllToolbarsImmediately()
  }
}

/** Made when a project opens: updates every toolbar as the local client, so that they show the session's state. */
@Service(Service.Level.PROJECT)
internal class CodeWithMeToolbarUpdater(coroutineScope: CoroutineScope) {
  /**
   * launch returns at once, so building the service never waits for the refresh.
   */
  init {
    updateAllToolbars(coroutineScope)
  }
}
