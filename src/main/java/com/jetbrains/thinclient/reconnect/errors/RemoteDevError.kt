package com.jetbrains.thinclient.reconnect.errors

/** A connection failure that carries the message to show the user. */
interface RemoteDevError {
    fun errorMessage(): String
}
