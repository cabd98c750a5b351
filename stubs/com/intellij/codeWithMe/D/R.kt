// Stand-in of the host IDE API (the IDE itself cannot be had here): the client of the lobby server a session is
// registered with. A lobby server is not rebuilt: only the members the project calls.
package com.intellij.codeWithMe.D

import com.jetbrains.codeWithMe.F.m

/** Tells the lobby server of the guests that join and leave a session. */
interface R {
  /** A guest joined over [transport]. */
  suspend fun D(transport: m, anonymizedInstallId: String, clientMoniker: String?, userSubject: String?)

  /** A guest left after [durationMillis], for [reason]. */
  suspend fun D(transport: m, durationMillis: Long, reason: String, anonymizedInstallId: String, clientMoniker: String?,
                userSubject: String?)
}
