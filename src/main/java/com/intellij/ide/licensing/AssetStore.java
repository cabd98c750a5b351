package com.intellij.ide.licensing;

import com.intellij.account.proxy.errors.ProxyException;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.license.store.ConsentStore;

/**
 * Where a stored licence is kept: whether it is there, reading, writing and deleting it, and the licence key read
 * from it. The trailing numbers of each member are the caller's key.
 */
public interface AssetStore {
    boolean exists2(long key);

    boolean deleteAsset(int keyHigh, short keyMid, int keyLow);

    void writeAsset(int keyHigh, ConsentStore license, short keyMid, int keyLow) throws ProxyException;

    ConsentStore getAsset(long key);

    LicenseInfo loadLicenseInfo(long key);
}
