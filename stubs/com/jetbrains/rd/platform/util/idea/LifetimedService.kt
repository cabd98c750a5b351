// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A service whose lifetime ends when it is disposed. */
abstract class LifetimedService : Disposable {
  private val serviceLifetimeDefinition = LifetimeDefinition()

  val serviceLifetime: Lifetime get() = serviceLifetimeDefinition

  override fun dispose() {
    serviceLifetimeDefinition.terminate()
  }
}
