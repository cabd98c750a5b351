package com.intellij.ide.licensing;

import com.intellij.ide.consent.ActionText;
import com.intellij.license.store.ConsentStore;
import java.util.List;

/**
 * What the licence views ask of the owner of an asset context: its handler, whether it is available, its action and
 * changes, the items of a store, and its label, title, description, text, hint, settings, name, prefix, suffix and
 * translations. The numbers among the arguments are the caller's key.
 */
public interface LicenseInfo {
    LicenseHandler resolveHandler(long key, AssetContext context, boolean checkNickname, boolean previousException);

    boolean isAvailable(long key, AssetContext context, boolean checkNickname, boolean previousException);

    void runAction(AssetContext context, boolean checkNickname, boolean previousException, long key);

    void applyChange(int keyHigh, short keyMiddle, int keyLow, AssetContext context);

    void dispatch(AssetContext context, long key, AssetWriteException previousException);

    List collectItems(AssetContext context, long key, ConsentStore store);

    String formatLabel(AssetContext context, int keyHigh, short keyMiddle, boolean begin, int keyLow);

    String getTitle(AssetContext context, boolean checkNickname, long key);

    String getDescription(AssetContext context, boolean handle, long key);

    String getText(AssetContext context, long key, boolean checkNickname);

    String getHint(long key, AssetContext context, boolean previousException);

    ActionText getSettings(long key);

    String getName(long key, AssetContext context);

    String getPrefix(int keyHigh, AssetContext context, short keyMiddle, int keyLow);

    String getSuffix(long key, AssetContext context);

    String translate(AssetContext context, long key, String text);

    String localize(long key, String text);
}
