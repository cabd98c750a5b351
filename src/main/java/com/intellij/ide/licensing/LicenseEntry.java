package com.intellij.ide.licensing;

import java.util.Date;

/**
 * A licence record's name and dates as its holder checks them.
 */
final class LicenseEntry {
    private final String name;
    private final Date startDate;
    private final Date endDate;
    private final boolean option;

    LicenseEntry(long key, String name, Date startDate, Date endDate, boolean option) {
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.option = option;
    }
}
