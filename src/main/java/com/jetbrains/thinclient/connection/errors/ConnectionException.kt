package com.jetbrains.thinclient.connection.errors

/** One connection of a client session failed; the session waits for the next. */
class ConnectionException(message: String) : Exception(message)
