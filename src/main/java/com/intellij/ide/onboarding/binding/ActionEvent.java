package com.intellij.ide.onboarding.binding;

/** What a user did in an onboarding banner; its values are reached by number only. */
public interface ActionEvent {
}
