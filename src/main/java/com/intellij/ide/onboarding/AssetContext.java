package com.intellij.ide.onboarding;

/** The asset that an onboarding session works on; its members are reached by number only. */
public interface AssetContext {
}
