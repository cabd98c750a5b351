package com.jetbrains.thinclient.link

import java.net.URI

/** What a connection flow is started with: the user who connects and the link to the backend. */
data class ConnectionFlowArguments(val username: String, val uri: URI)
