// Stand-in of the protocol framework (outside code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.framework.base

/** Thrown when an entity that is not bound to a protocol is asked for it. */
class ProtocolNotBoundException(id: String) : IllegalStateException("$id is not bound to a protocol")
