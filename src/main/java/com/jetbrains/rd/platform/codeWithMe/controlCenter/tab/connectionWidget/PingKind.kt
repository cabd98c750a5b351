package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle

/** The pings the connection widget shows: straight over the wire, or through the UI thread. */
enum class PingKind(private val descriptionKey: String) {
  DIRECT("connection.widget.ping.direct"),
  UI("connection.widget.ping.ui");

  val description: String get() = PlatformSplitBundle.message(descriptionKey)
}
