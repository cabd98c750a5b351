package com.intellij.ide.consent;

import com.intellij.ide.licensing.model.LicenseContext;
import com.intellij.ide.licensing.model.LicenseInfo;
import java.util.List;

/** A licence notification read from its XML descriptor: its licence kind, texts and name-value entries. */
final class NotificationDescriptor implements LicenseContext {
  private final LicenseInfo licenseInfo;
  private final String text;
  private final String title;
  private final String firstText;
  private final List entries;

  NotificationDescriptor(LicenseInfo licenseInfo, String text, String title, String firstText, List entries) {
    this.licenseInfo = licenseInfo;
    this.text = text;
    this.title = title;
    this.firstText = firstText;
    this.entries = entries;
  }
}
