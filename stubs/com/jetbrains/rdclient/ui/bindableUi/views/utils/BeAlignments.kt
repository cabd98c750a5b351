// Stand-in of the host client's UI helpers (host code that cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.ui.bindableUi.views.utils

import com.jetbrains.ide.model.uiautomation.BeAlignment

/** The layout dock side of an alignment ("" where it docks nowhere). */
fun BeAlignment.toDock(): String = when (this) {
  BeAlignment.Left -> "west"
  BeAlignment.Right -> "east"
  BeAlignment.Top -> "north"
  BeAlignment.Bottom -> "south"
  BeAlignment.Center, BeAlignment.Stretch -> "center"
  BeAlignment.Default, BeAlignment.JustifiedDefault -> ""
}
