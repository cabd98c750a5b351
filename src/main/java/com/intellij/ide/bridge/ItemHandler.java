package com.intellij.ide.bridge;

/** The banner model of an onboarding session that tracks its items; its members are reached by number only. */
public interface ItemHandler extends BannerModel {
}
