package com.jetbrains.gateway.ssh

/** A command on the remote host failed. */
class RemoteCommandException(message: String, cause: Throwable? = null) : Exception(message, cause)
