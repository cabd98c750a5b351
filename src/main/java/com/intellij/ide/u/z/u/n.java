package com.intellij.ide.u.z.u;

/** The steps of a licence list model ({@link um}): each takes the key its look-ups by number are made with. */
public interface n {
  void q(int keyHigh, short keyMid, int keyLow);

  void M(long key);

  void S(long key);

  void n(int keyHigh, short keyMid, int keyLow);

  void g(int keyHigh, short keyMid, int keyLow);
}
