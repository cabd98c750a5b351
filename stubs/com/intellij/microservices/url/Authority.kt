// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.microservices.url

/** The host part of a URL. */
sealed class Authority {
  data class Exact(val text: String) : Authority()
}
