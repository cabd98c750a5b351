package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.ClientSession
import com.jetbrains.thinclient.reconnect.ConnectionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Tracks the session a link opened, following the link's latest address, and ends the link loop when the session ends. */
internal class ConnectionTrackerJob(
    private val loop: LinkConnectionLoop,
    private val connectionInfo: StateFlow<ConnectionInfo>,
    private val session: ClientSession,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        suspendCancellableCoroutine { ended ->
            if (!session.lifetime.onTerminationIfAlive { ended.resume(Unit) }) ended.resume(Unit)
        }
        LinkConnectionLoop.logger.info("The session with ${connectionInfo.value.url} has ended")
        loop.terminate()
    }
}
