package com.jetbrains.thinclient.ui

import com.intellij.openapi.ui.Messages

/** The dialogs that tell the user why the connection to the host ended; [onClose] runs once the dialog is closed. */
internal object ControllerConnectionNotifications {
    fun showOtherControllerConnectedDialog(onClose: () -> Unit) {
        Messages.showErrorDialog("Another controller has connected to the host; this client is disconnected.", "Disconnected")
        onClose()
    }

    fun showRemoteDevErrorDialog(message: String, onClose: () -> Unit) {
        Messages.showErrorDialog(message, "Connection Failed")
        onClose()
    }
}
