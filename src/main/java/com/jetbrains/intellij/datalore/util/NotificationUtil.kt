/*
 * Sends IDE balloon notifications at three severity levels through the "Datalore Plugin"
 * notification group, and builds simple titled popups. The three fire methods differ only in the
 * NotificationType they pass to firePluginNotification. That method uses the group's display title
 * as the heading, attaches a link-opening listener and posts the notification on the UI thread, so
 * callers on any thread can use it. fireTextPopup only creates the popup; the caller must show it.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.UIUtil

import javax.swing.JPanel

object NotificationUtil {

    /**
     * Looked up from NotificationGroupManager on every access rather than stored in a field.
     */
    val DATALORE_NOTIFICATION_GROUP: NotificationGroup
        get() = NotificationGroupManager.getInstance().getNotificationGroup("Datalore Plugin")

    fun fireOkNotification(project : Project, text : String) {
        firePluginNotification(project, text, NotificationType.INFORMATION)
    }

    fun fireWarningNotification(project : Project, text : String) {
        firePluginNotification(project, text, NotificationType.WARNING)
    }

    fun fireErrorNotification(project : Project, text : String) {
        firePluginNotification(project, text, NotificationType.ERROR)
    }

    /**
     * The label sits in a plain JPanel; the returned popup is not yet shown.
     */
    fun fireTextPopup(project : Project, title : String, text : String) : JBPopup {
        val panel = JPanel()
        panel.add(JBLabel(text))
        return JBPopupFactory.getInstance().createComponentPopupBuilder(panel, null)
                .setProject(project).setTitle(title).createPopup()
    }

    private fun firePluginNotification(project : Project, text : String, notificationType: NotificationType) {
        // UrlOpeningListener lets hyperlinks in the notification text open in a browser.
        val notification = DATALORE_NOTIFICATION_GROUP
                .createNotification(DATALORE_NOTIFICATION_GROUP.displayTitle, text, notificationType)
                .setListener(NotificationListener.UrlOpeningListener(false))
        // Runs at once when already on the event dispatch thread, otherwise queues the call there.
        UIUtil.invokeLaterIfNeeded{ notification.notify(project) }
    }

}
