package com.intellij.ide.license;

import com.intellij.dispatch.Registry2;
import java.util.Date;

/** A registry record held as a plain entry: its expiration date is not shown. */
public class EntryRecord extends Registry2 {
  public EntryRecord(boolean disabled, boolean restricted, Date expiration) {
    super(disabled, restricted, expiration);
  }
}
