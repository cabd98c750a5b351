package com.intellij.ide.onboarding.consentdialog;

/** The status of an onboarding item (done or not); its values are reached by number only. */
public interface ItemStatus {
}
