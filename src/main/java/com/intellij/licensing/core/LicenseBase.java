package com.intellij.licensing.core;

import java.util.Date;

/**
 * The base of the licences read from a licence text: whether it is valid, its signature, its kind, and its count and
 * date. The trailing numbers of each member are the caller's key.
 */
public abstract class LicenseBase {
    public abstract boolean isValid(long key);

    public abstract boolean verify(int keyHigh, short keyMid, boolean option, int keyLow);

    public abstract String getSignature(long key);

    public abstract boolean isTypeE(int keyHigh, short keyMid, int keyLow);

    public abstract boolean isTypeF(long key);

    public abstract boolean isTypeAny(long key);

    public abstract boolean isTypeP(long key);

    public abstract boolean isTypeL(long key);

    public abstract boolean isTypeO(long key);

    public abstract int getCount(int keyHigh, short keyMid, int keyLow);

    public abstract Date computeDate(int keyHigh, short keyMid, int keyLow);
}
