package com.intellij.ide.consent;

import com.intellij.ide.licensing.LicenseInfo;

/**
 * The default licence messages, the owner that a licence facade falls back on when no plug-in owns an asset context;
 * its members are reached only through look-ups by number.
 */
public interface ErrorDialogs extends LicenseInfo {
}
