package com.jetbrains.thinclient.connection.exceptions

import com.jetbrains.thinclient.connection.ConnectionType

/** A failure of the client's connection that ends the connection loop instead of being retried. */
open class ThinClientException(message: String? = null) : Exception(message)

/** A failure whose message is shown to the user as it stands. */
class PresentableException(message: String) : ThinClientException(message)

/** The connection is given up: what it needs is gone. */
class AbortException : ThinClientException()

/** Every retry of the reconnect policy has failed. */
class RetriesExhaustedException(val type: ConnectionType, val retries: Int) :
  ThinClientException("No connection ($type) after $retries retries")

/** A failure of one attempt that the connection loop retries. */
open class RecoverableException(message: String? = null) : Exception(message)
