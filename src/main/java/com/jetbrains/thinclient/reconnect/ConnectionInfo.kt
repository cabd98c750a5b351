package com.jetbrains.thinclient.reconnect

/** The reconnect files' name for the settings of a connection, with the address it goes to. */
typealias ConnectionInfo = com.jetbrains.thinclient.connection.ConnectionSettings
