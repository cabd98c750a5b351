package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.reconnect.split.SplitConnectionService

/** How the client's connection was started, for the usage events: from a link, or not. */
fun getRemDevLinkFlowType(): String = if (SplitConnectionService.getInstance().connection.u() != null) "link" else "none"
