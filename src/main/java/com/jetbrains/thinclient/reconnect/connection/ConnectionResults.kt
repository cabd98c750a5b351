package com.jetbrains.thinclient.reconnect.connection

import java.net.URI

/** How a connection flow ended: a session with the backend (`connection.ClientSession`) or one of the results below. */
interface ConnectionResult

/** The client is connected already: the link is left to that connection. */
class ActionResult(val uri: URI) : ConnectionResult

/** No connection to the backend at [uri] could be made. */
class ConnectionFailed(val uri: URI, val cause: Throwable? = null) : ConnectionResult

/** The backend runs another build than this client. */
class IncompatibleBuild(val clientBuild: String, val hostBuild: String) : ConnectionResult
