package com.intellij.ide.onboarding;

/** The option an onboarding session is started with; its members are reached by number only. */
public interface Option {
}
