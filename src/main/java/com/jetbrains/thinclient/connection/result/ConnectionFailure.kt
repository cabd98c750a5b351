package com.jetbrains.thinclient.connection.result

/** The starter's name for a failed connection flow. */
typealias ConnectionFailure = com.jetbrains.thinclient.reconnect.connection.ConnectionFailed
