package com.jetbrains.rd.ui.bindable

/** The client's side of a backend popup: builds the popup's view and shows it once its model has loaded. */
interface PopupViewControl {
  fun loadAndShowPopup()
}
