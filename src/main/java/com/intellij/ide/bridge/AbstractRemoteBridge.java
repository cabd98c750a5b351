package com.intellij.ide.bridge;

import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.Option;
import com.intellij.ide.licensing.consent.ConsentLevel;

/**
 * The base of a licence session's checkers: the option, asset context, session and consent level they work on; its
 * members are reached by number only.
 */
abstract class AbstractRemoteBridge {
  private final Option option;
  private final AssetContext assetContext;
  private final ClientSession session;
  private final ConsentLevel level;

  AbstractRemoteBridge(Option option, int keyHigh, AssetContext assetContext, ClientSession session, short keyMid,
                       int keyLow, ConsentLevel level) {
    this.option = option;
    this.assetContext = assetContext;
    this.session = session;
    this.level = level;
  }
}
