package com.jetbrains.rdserver.ui.popup.settings

/** When a menu line's child popup (the next step) opens on the client. */
enum class BeChildPopupBehavior {
  /** When the line is selected. */
  ShowOnSelection,

  /** When the line's arrow button is clicked. */
  ShowOnButtonClick,
}
