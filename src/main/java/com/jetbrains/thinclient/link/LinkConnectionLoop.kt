package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.thinclient.reconnect.ConnectionInfo
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

/** What a link asks of the loop that tracks its connections. */
internal sealed interface ConnectionRequest

/** The loop that tracks the connections links hand in, in its own scope; terminating it ends that scope. */
internal class LinkConnectionLoop(private val scope: CoroutineScope, val userName: String = LocalUserSettings.userName) {
    fun terminate() {
        scope.cancel()
    }

    /** Ends the connection a link opened. */
    object Disconnect : ConnectionRequest

    /** Connects to the backend at [url], or moves the running connection there. */
    class NewConnection(val url: URI) : ConnectionRequest

    /** A running connection: the address it follows, which a newer link may change, and the job that tracks it. */
    class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionInfo>, val job: Job)

    companion object {
        val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
    }
}
