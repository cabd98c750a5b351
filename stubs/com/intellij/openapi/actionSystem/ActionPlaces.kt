// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem

/** Names of the places where actions are shown. */
object ActionPlaces {
  const val EDITOR_GUTTER_POPUP: String = "EditorGutterPopup"

  /** Whether the place is a popup menu: here, a place whose name ends with "Popup". */
  @JvmStatic
  fun isPopupPlace(place: String): Boolean = place.endsWith("Popup")
}
