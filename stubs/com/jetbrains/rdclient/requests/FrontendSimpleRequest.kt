// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdRequest

/** A request of the frontend that travels to the backend as the protocol model it creates. */
abstract class FrontendSimpleRequest {
  abstract fun createModel(): RdRequest

  abstract fun debugDescription(): String
}
