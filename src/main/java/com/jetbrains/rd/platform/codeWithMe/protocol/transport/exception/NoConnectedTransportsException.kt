/*
 * Signals that no transport to the peer could be connected.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol.transport.exception

class NoConnectedTransportsException(message: String) : Exception(message)
