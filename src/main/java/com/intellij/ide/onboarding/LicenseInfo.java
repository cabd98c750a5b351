package com.intellij.ide.onboarding;

/** The licence of an onboarding session, which hands on the address of its page; reached by number only. */
public interface LicenseInfo {
}
