package com.intellij.ide.license;

import java.util.Date;

/**
 * A licence as its text, issue and expiry dates record it.
 */
final class LicenseRecord {
    private final String text;
    private final Date issued;
    private final Date expires;
    private final boolean flag;

    LicenseRecord(String text, int keyHigh, Date issued, Date expires, int keyMid, boolean flag, char keyLow) {
        this.text = text;
        this.issued = issued;
        this.expires = expires;
        this.flag = flag;
    }
}
