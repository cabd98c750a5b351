package com.intellij.ide.license;

import com.intellij.license.store.ConsentStore;
import java.util.Date;

/**
 * A licence block as the licence checks read it: its holder, kind, dates, validator and the checks run on it.
 * The trailing numbers of each member are the caller's key.
 */
interface Block extends ConsentStore {
    String formatValue(long key);

    LicenseValidator getToken(long key);

    String getKind(long key);

    Date getIssued(long key);

    boolean isReady(long key);

    boolean invokeMethod(long key, boolean param);

    Date getTimestamp(long key);

    String getText(long key);

    boolean isEnabled(long key);

    boolean matches(int keyHigh, int keyMid, char keyLow);

    boolean contains(int keyHigh, int keyMid, char keyLow);

    boolean isValid(int keyHigh, int keyMid, char keyLow);

    boolean hasAccess(long key);

    boolean accepts(int keyHigh, int keyMid, char keyLow);

    int getCount(long key);

    Date getDate(int keyHigh, int keyMid, char keyLow);
}
