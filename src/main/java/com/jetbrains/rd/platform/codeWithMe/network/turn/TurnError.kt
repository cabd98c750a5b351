package com.jetbrains.rd.platform.codeWithMe.network.turn

/** The TURN server answered a request with an error response. */
class TurnError(val code: Int, reason: String?) : Exception("TURN error $code" + (reason?.let { ": $it" } ?: ""))
