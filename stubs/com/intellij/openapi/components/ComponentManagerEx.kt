// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.components

/** A component manager whose services can be requested from a coroutine. */
interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T = getService(keyClass)
}
