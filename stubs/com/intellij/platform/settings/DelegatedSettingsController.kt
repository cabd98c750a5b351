// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.settings

import com.intellij.openapi.components.ComponentManager

/** A controller the host hands each changed setting to; a child controller serves one project. */
interface DelegatedSettingsController {
  fun setItem(key: String, value: Any?)

  fun createChild(container: ComponentManager): DelegatedSettingsController?
}
