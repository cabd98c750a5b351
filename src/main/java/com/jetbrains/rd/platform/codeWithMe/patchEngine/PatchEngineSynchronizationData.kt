package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

/** The index of the frontend's last queued request, for the backend to apply it before the call. */
@Serializable
data class PatchEngineSynchronizationData(val lastQueuedRequest: Long)
