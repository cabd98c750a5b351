// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction

/** An update that shows what it has cached: each action with the kind of value it computed for it and the value. */
interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  fun visitCaches(visitor: (action: AnAction, key: String, value: Any) -> Unit)
}
