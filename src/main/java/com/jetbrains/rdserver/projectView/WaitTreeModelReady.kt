package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

private class WaitTreeModelReady() {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The block does no work of its own.
    }
}
