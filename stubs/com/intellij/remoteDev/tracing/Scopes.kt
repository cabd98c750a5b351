// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

/** The metrics scope of remote development. */
val RDCT: Scope = Scope("rdct")
