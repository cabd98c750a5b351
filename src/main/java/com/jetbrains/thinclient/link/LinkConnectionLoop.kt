package com.jetbrains.thinclient.link

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** The loop that tracks the connections links hand in, in its own scope; terminating it ends that scope. */
internal class LinkConnectionLoop(private val scope: CoroutineScope) {
    fun terminate() {
        scope.cancel()
    }
}
