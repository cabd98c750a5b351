package com.intellij.ide.consent;

import com.intellij.ide.licensing.Asset;
import com.intellij.ide.licensing.Block;
import com.intellij.ide.licensing.ConsentResult;
import java.util.Collection;

/**
 * The client's licence session that the checkers and invokers ask; its members are reached by number only.
 * The sync session ({@code licensing/SessionSyncController}) implements it.
 */
public interface ClientSession {
  /** The text that stands for the asset in a banner: the session's display name of the asset. */
  default String describe(com.intellij.ide.remote.AssetContext asset) {
    return getDisplayName(asset);
  }

  Asset getAsset(long key);

  Descriptor getDescriptor(long key);

  Asset getLinkedAsset(long key);

  Collection listAssets(int keyHigh, short keyMid, int keyLow);

  ConsentResult getConsentResult(int keyHigh, Asset asset, short keyMid, int keyLow);

  boolean hasConsent(int keyHigh, Asset asset, short keyMid, int keyLow);

  Collection getBlocks(long key, Asset asset);

  String getDisplayName(Asset asset);

  ConsentResult applyBlock(int keyHigh, Asset asset, short keyMid, Block block, int keyLow);

  void refreshBlocks(long key, Asset asset);
}
