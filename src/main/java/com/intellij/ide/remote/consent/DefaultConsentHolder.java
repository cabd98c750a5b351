package com.intellij.ide.remote.consent;

import com.intellij.ide.consent.ConsentHolder;
import com.intellij.ide.license.AccountAuthManager;
import com.intellij.ide.remote.license.ConsentEntity;

/** The consent holder of the account: the account's sign-in and the consent entity it holds the state of. */
public class DefaultConsentHolder implements ConsentHolder {
  private final AccountAuthManager accountManager;
  private final ConsentEntity entity;

  public DefaultConsentHolder(AccountAuthManager accountManager, ConsentEntity entity) {
    this.accountManager = accountManager;
    this.entity = entity;
  }
}
