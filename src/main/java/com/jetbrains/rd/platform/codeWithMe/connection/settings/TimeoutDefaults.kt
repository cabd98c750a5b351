/*
 * Fixed transport timeouts as java.time durations: sixty seconds to create, ten to accept.
 */
package com.jetbrains.rd.platform.codeWithMe.connection.settings

import java.time.Duration

object TimeoutDefaults {
  fun transportCreationTimeout(): Duration = Duration.ofSeconds(60)
  fun transportAcceptanceTimeout(): Duration = Duration.ofSeconds(10)
}
