package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.reconnect.errors.RemoteDevError
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications
import kotlinx.coroutines.CoroutineScope

// Shows the remote dev error dialog for the failure; closing it terminates the loop.
internal class LinkConnectionLoopHandleConnectionFailure3(
    private val e: Throwable,
    private val loop: LinkConnectionLoop
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val errorMessage = (e as RemoteDevError).errorMessage()
        ControllerConnectionNotifications.showRemoteDevErrorDialog(message = errorMessage) {
            loop.terminate()
        }
    }
}
