package com.jetbrains.rd.platform.codeWithMe.fingerprint

import kotlinx.serialization.Serializable

/** One session's fingerprint, as a log folder's sessions file keeps it. */
@Serializable
data class Fingerprint(val fingerprint: String)
