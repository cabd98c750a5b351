package com.jetbrains.thinclient.reconnect

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A queued task that runs [block] in [scope], with [context] added, when the queue runs it. */
internal class ScopedBlockTask(
    private val scope: CoroutineScope,
    private val context: CoroutineContext,
    private val block: suspend CoroutineScope.() -> Unit,
) : Runnable {
    override fun run() {
        scope.launch(context, block = block)
    }
}
