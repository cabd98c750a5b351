package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.progress.blockingContext

internal suspend fun startRegistration() {
    // Without registered starters there is nothing to run
    if (UnattendedHostUniversalStarter.getStarters() == null) return
    blockingContext(::startBlockingAction)
}
