// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

/** One changed setting as it travels over the protocol. */
data class SettingChangeModel(val key: String, val value: String?)

/** The settings part of the protocol: changes sent to the other side. */
class SettingsModel {
  val settingChanged = Signal<SettingChangeModel>()
}
