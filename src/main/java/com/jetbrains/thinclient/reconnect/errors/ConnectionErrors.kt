package com.jetbrains.thinclient.reconnect.errors

/** The reconnect files' name for a failed connection of a client session. */
typealias ConnectionException = com.jetbrains.thinclient.connection.errors.ConnectionException

/** The wire under the session failed for good, for [cause]. */
class ConnectionFailedException(cause: Throwable?) : Exception(cause)

/** The reconnect files' name for a connection failure after which the session cannot go on. */
typealias FatalConnectionException = com.jetbrains.rd.platform.codeWithMe.session.errors.FatalConnectionException
