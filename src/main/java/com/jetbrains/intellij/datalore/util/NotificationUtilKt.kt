/*
 * Gives NotificationGroup a displayTitle that returns its displayId.
 */
package com.jetbrains.intellij.datalore.util

import com.intellij.notification.NotificationGroup

val NotificationGroup.displayTitle: String
    get() = displayId
