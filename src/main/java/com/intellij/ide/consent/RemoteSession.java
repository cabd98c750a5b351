package com.intellij.ide.consent;

import com.intellij.ide.consentdialog.ClientConfig;
import com.intellij.ide.onboarding.AssetContext;

/** The state of an onboarding session: its settings, licence session and asset; its members are reached by number only. */
public final class RemoteSession {
  private final ClientConfig settings;
  private final ClientSession session;
  private final AssetContext assetContext;

  public RemoteSession(ClientConfig settings, ClientSession session, AssetContext assetContext, long key) {
    this.settings = settings;
    this.session = session;
    this.assetContext = assetContext;
  }
}
