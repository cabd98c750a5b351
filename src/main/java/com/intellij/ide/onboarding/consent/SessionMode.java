package com.intellij.ide.onboarding.consent;

/** The mode an onboarding session runs in; its values are reached by number only. */
public interface SessionMode {
}
