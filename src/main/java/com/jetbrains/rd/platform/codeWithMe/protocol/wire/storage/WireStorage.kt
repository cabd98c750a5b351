package com.jetbrains.rd.platform.codeWithMe.protocol.wire.storage

/** The wires of the session's clients, under the name the access notification uses. */
typealias WireStorage = com.jetbrains.rd.platform.codeWithMe.wire.storage.entries.WireStorage
