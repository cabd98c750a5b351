// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty

/** A port of the backend forwarded to the client: the client's port is set once the client listens on it. */
class ForwardedRdPortInfo {
  val clientPort: IOptProperty<Int> = OptProperty()
}
