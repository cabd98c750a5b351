package com.jetbrains.thinclient.notifications

import com.intellij.notification.Notification

/**
 * Callback taking an expiry flag; removes the notification with this id from the host model,
 * expiring the notification itself only when no VM options are present.
 */
internal class NotificationExpiryHandler(
    private val notification: Notification,
    private val host: ThinClientNotificationsHost,
    private val id: Int
) : (Boolean) -> Unit {

    override fun invoke(isExpired: Boolean) {
        // When VM options exist, any call removes the entry, even with isExpired false.
        val inVmOptions = ThinClientNotificationsHost.vmOptions() != null
        if (inVmOptions || isExpired) {
            // With options present the notification is only dropped from the model, not expired
            if (!inVmOptions) {
                notification.expire()
            }
            host.notificationsModel.notifications.remove(id)
        }
    }
}
