// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty

/** A debug session as both sides share it: whether its duplex console shows the primary console. */
class DebugSessionModel {
  val duplexEnabledPrimary: IProperty<Boolean> = RdProperty(true)
}
