package com.intellij.platform.split.connection.h.u.u

/**
 * The name under which the reconnect manager calls the client's transport session: the same class that
 * `connection/ClientConnectionManager` calls `TransportSession`.
 */
typealias M = com.jetbrains.thinclient.connection.TransportSession
