package com.jetbrains.thinclient.reconnect.settings

/** The reconnect files' name for the client's reconnect settings. */
typealias ReconnectSettings = com.jetbrains.thinclient.connection.settings.ReconnectSettings
