package com.intellij.licensing.details;

import com.intellij.license.store.ConsentStore;
import java.util.Date;

/**
 * What a licence tells of itself: whether it is pinned, expired, hidden, locked or frozen, its date and description.
 * The trailing numbers of each member are the caller's key.
 */
public abstract class LicenseDetails implements ConsentStore {
    public abstract boolean isPinned(long key);

    public abstract boolean isExpired(int keyHigh, short keyMiddle, int keyLow);

    public abstract boolean isHidden(long key);

    public abstract boolean isLocked(long key);

    public abstract boolean isFrozen(long key);

    public abstract Date getDate(int keyHigh, short keyMiddle, int keyLow);

    public abstract String getDescription(long key);
}
