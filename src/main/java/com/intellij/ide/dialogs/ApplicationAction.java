package com.intellij.ide.dialogs;

/**
 * What runs once the application is ready: a licence session hands it the application when its connection completes
 * or its task fails.
 */
public interface ApplicationAction extends com.intellij.ide.consent.ApplicationCallback {
}
