package com.intellij.ide.onboarding.consent;

/** The scope an onboarding session's listeners are told of; its members are reached by number only. */
public interface SessionScope {
}
