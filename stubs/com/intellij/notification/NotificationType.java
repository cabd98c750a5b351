// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

public enum NotificationType { IDEA_DEFAULT, INFORMATION, WARNING, ERROR }
