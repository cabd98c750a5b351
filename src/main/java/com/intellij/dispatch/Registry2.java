package com.intellij.dispatch;

import java.util.Date;

/**
 * The registry record of one managed application: whether it is disabled or restricted, and when its licence expires.
 * The key arguments are the look-up keys that the callers pass on; the record does not use them.
 */
public class Registry2 {
  private final boolean disabled;
  private final boolean restricted;
  private final Date expiration;

  public Registry2(boolean disabled, boolean restricted, Date expiration) {
    this.disabled = disabled;
    this.restricted = restricted;
    this.expiration = expiration;
  }

  public boolean isDisabled(long key) {
    return disabled;
  }

  public boolean isRestricted(long key) {
    return restricted;
  }

  public Date getExpiration(long key) {
    return expiration;
  }
}
