// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

/** One update of the actions that a place shows. */
interface SuspendingUpdateSession {
  /** The presentation of [action] as this update computes it. */
  suspend fun presentation(action: AnAction): Presentation
}
