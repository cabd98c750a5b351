package com.jetbrains.rdserver.ui.popup

import com.jetbrains.rd.ide.model.BeAbstractPopup

/** Told when a popup that stays a host popup of its own is also shown on the client, with the model it is shown by. */
interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: BackendBeAbstractPopup, model: BeAbstractPopup)
}
