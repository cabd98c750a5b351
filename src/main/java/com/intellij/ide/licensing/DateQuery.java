package com.intellij.ide.licensing;

/** The query a model source answers with a date of the named licence; it is answered through look-ups by number. */
public final class DateQuery {
  private final long key;
  private final String name;

  public DateQuery(long key, String name) {
    this.key = key;
    this.name = name;
  }

  DateQuery(int keyHigh, short keyMid, String name, int keyLow) {
    this((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48, name);
  }
}
