// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.microservices.url

abstract class HttpUrlResolver {
  companion object {
    /** The authority of a server started on this machine. */
    @JvmField
    val HTTP_AUTHORITY: List<Authority.Exact> = listOf(Authority.Exact("localhost"))
  }
}
