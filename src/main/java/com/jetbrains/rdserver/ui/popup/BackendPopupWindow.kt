package com.jetbrains.rdserver.ui.popup

import java.awt.Window
import javax.swing.JWindow

/**
 * The window that stands on the backend for a focusable popup shown on the client, so that the client can name it
 * (by the popup's data id) and focus moves into it; disposing it closes the popup.
 */
class BackendPopupWindow(owner: Window?) : JWindow(owner)
