package com.intellij.ide.bridge;

/** The banner model of an onboarding session that shows its notifications. */
public interface Notifier extends BannerModel {
}
