package com.intellij.ide.bridge;

import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consentdialog.ClientConfig;
import com.intellij.ide.onboarding.AssetContext;
import com.intellij.ide.onboarding.Option;
import com.intellij.ide.onboarding.consent.SessionMode;

/** The base of an onboarding session: what it is started with; its members are reached by number only. */
abstract class AbstractSession {
  private final Option option;
  private final AssetContext assetContext;
  private final ClientSession clientSession;
  private final ClientConfig settings;
  private final SessionMode mode;

  AbstractSession(Option option, AssetContext assetContext, ClientSession clientSession, ClientConfig settings,
                  SessionMode mode, long key) {
    this.option = option;
    this.assetContext = assetContext;
    this.clientSession = clientSession;
    this.settings = settings;
    this.mode = mode;
  }
}
