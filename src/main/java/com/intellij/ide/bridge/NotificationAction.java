package com.intellij.ide.bridge;

/** An action of an onboarding notification; its members are reached by number only. */
interface NotificationAction {
}
