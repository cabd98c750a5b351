package com.jetbrains.rd.platform.codeWithMe.session.state

import com.jetbrains.rd.platform.codeWithMe.model.DeclineReason

/** A state of a client's connection to a session. */
interface ConnectionState

/** The host declined the connection, for [reason]. */
data class ConnectionDeclined(val reason: DeclineReason) : ConnectionState

/** The connection ended with [exitCode], and a [message] for the user if there is one. */
data class ConnectionResult(val exitCode: Int, val message: String?) : ConnectionState
